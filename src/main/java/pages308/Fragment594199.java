package pages308;

import com.drararia.westore.BaseFragment;

// Screen 594199: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment594199 extends BaseFragment {
}
