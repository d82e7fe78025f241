package pages308;

import com.drararia.westore.BaseFragment;

// Screen 593923: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment593923 extends BaseFragment {
}
