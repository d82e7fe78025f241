package goods;

import com.drararia.westore.BaseFragment;

// Screen 4371: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4371 extends BaseFragment {
}
