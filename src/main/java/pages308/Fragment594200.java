package pages308;

import com.drararia.westore.BaseFragment;

// Screen 594200: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment594200 extends BaseFragment {
}
