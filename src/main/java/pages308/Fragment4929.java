package pages308;

import com.drararia.westore.BaseFragment;

// Screen 4929: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4929 extends BaseFragment {
}
