package goods;

import com.drararia.westore.BaseFragment;

// Screen 263: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment263 extends BaseFragment {
}
