package pages258;

import com.drararia.westore.BaseFragment;

// Screen 4387: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4387 extends BaseFragment {
}
