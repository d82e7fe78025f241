package pages308;

import com.drararia.westore.BaseFragment;

// Screen 9642802: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment9642802 extends BaseFragment {
}
