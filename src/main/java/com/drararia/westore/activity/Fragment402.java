package com.drararia.westore.activity;

import com.drararia.westore.BaseFragment;

// Screen 402: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment402 extends BaseFragment {
}
