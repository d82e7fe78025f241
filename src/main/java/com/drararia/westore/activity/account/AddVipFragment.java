package com.drararia.westore.activity.account;

import com.drararia.westore.BaseFragment;

// Screen 151: nothing in this program says what it shows, so it stays an empty screen.
public class AddVipFragment extends BaseFragment {
}
