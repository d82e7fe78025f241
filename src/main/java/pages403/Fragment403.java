package pages403;

import com.drararia.westore.BaseFragment;

// Screen 403: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment403 extends BaseFragment {
}
