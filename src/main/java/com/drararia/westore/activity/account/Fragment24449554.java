package com.drararia.westore.activity.account;

import com.drararia.westore.BaseFragment;

// Screen 24449554: nothing in this program says what it shows, so it stays an empty screen.
public class Fragment24449554 extends BaseFragment {
}
