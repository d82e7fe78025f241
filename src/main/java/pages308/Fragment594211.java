package pages308;

import com.drararia.westore.BaseFragment;

// Screen 594211: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment594211 extends BaseFragment {
}
