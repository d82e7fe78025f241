package pages4384;

import com.drararia.westore.BaseFragment;

// Screen 4384: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4384 extends BaseFragment {
}
