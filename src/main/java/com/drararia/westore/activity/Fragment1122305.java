package com.drararia.westore.activity;

import com.drararia.westore.BaseFragment;

// Screen 1122305: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment1122305 extends BaseFragment {
}
