package pages326;

import com.drararia.westore.BaseFragment;

// Screen 336: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment336 extends BaseFragment {
}
