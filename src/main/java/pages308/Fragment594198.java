package pages308;

import com.drararia.westore.BaseFragment;

// Screen 594198: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment594198 extends BaseFragment {
}
