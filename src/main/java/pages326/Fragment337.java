package pages326;

import com.drararia.westore.BaseFragment;

// Screen 337: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment337 extends BaseFragment {
}
