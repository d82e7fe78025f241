package com.drararia.westore.activity.account;

import com.drararia.westore.BaseFragment;

// Screen 17900339: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment17900339 extends BaseFragment {
}
