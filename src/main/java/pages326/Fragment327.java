package pages326;

import com.drararia.westore.BaseFragment;

// Screen 327: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment327 extends BaseFragment {
}
