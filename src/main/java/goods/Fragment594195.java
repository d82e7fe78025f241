package goods;

import com.drararia.westore.BaseFragment;

// Screen 594195: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment594195 extends BaseFragment {
}
