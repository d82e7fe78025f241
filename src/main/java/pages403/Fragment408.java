package pages403;

import com.drararia.westore.BaseFragment;

// Screen 408: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment408 extends BaseFragment {
}
