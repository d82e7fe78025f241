package com.drararia.westore.activity;

import com.drararia.westore.BaseFragment;

// Screen 4608: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment4608 extends BaseFragment {
}
