package com.drararia.westore.activity.account;

import com.drararia.westore.BaseFragment;

// Screen 2097426: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment2097426 extends BaseFragment {
}
