package com.drararia.westore.activity;

import com.drararia.westore.BaseFragment;

// Screen 65571: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment65571 extends BaseFragment {
}
