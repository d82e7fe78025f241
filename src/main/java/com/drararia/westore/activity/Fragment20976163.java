package com.drararia.westore.activity;

import com.drararia.westore.BaseFragment;

// Screen 20976163: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment20976163 extends BaseFragment {
}
