package pages326;

import com.drararia.westore.BaseFragment;

// Screen 326: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment326 extends BaseFragment {
}
