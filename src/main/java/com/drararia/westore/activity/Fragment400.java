package com.drararia.westore.activity;

import com.drararia.westore.BaseFragment;

// Screen 400: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment400 extends BaseFragment {
}
