package goods;

import com.drararia.westore.BaseFragment;

// Screen 4368: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4368 extends BaseFragment {
}
