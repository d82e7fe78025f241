package pages4369;

import com.drararia.westore.BaseFragment;

// Screen 4369: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4369 extends BaseFragment {
}
