package com.drararia.westore.activity.account;

import com.drararia.westore.BaseFragment;

// Screen 1581590: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment1581590 extends BaseFragment {
}
