package pages4385;

import com.drararia.westore.BaseFragment;

// Screen 4385: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4385 extends BaseFragment {
}
