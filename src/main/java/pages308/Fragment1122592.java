package pages308;

import com.drararia.westore.BaseFragment;

// Screen 1122592: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment1122592 extends BaseFragment {
}
