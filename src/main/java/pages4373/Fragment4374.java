package pages4373;

import com.drararia.westore.BaseFragment;

// Screen 4374: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4374 extends BaseFragment {
}
