package pages308;

import com.drararia.westore.BaseFragment;

// Screen 65572: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment65572 extends BaseFragment {
}
