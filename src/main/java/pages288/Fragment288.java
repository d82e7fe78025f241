package pages288;

import com.drararia.westore.BaseFragment;

// Screen 288: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment288 extends BaseFragment {
}
