package pages325;

import com.drararia.westore.BaseFragment;

// Screen 325: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment325 extends BaseFragment {
}
