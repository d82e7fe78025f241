package pages258;

import com.drararia.westore.BaseFragment;

// Screen 4389: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4389 extends BaseFragment {
}
