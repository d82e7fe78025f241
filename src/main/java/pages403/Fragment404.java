package pages403;

import com.drararia.westore.BaseFragment;

// Screen 404: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment404 extends BaseFragment {
}
