package pages258;

import com.drararia.westore.BaseFragment;

// Screen 258: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment258 extends BaseFragment {
}
