/*
 * Handles taps on the customer screen's five tab rows. The All and New tabs become the selected
 * tab, and the New tab also shows the invite row, which All hides. The share tab opens the share
 * view and the other two start other screens, all keeping the previous tab selected. Every tap
 * then reloads the list from page 1 under a loading dialog.
 */
package com.drararia.westore.activity.account;

import android.view.View;

import com.drararia.westore.activity.AgentActivity;

class TabClickListener implements View.OnClickListener {

	final CustomerManageFragment fragment;

	TabClickListener(CustomerManageFragment customerManageFragment) {
		fragment = customerManageFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectedTab.setSelected(false);
		fragment.selectedTab.getChildAt(1).setVisibility(View.GONE);
		// 全部客户
		if (v == fragment.allLayout) {
			fragment.inviteLayout.setVisibility(View.GONE);
			fragment.selectedTab = fragment.allLayout;
			// 新注册客户
		} else if (v == fragment.newMemberLayout) {
			fragment.selectedTab = fragment.newMemberLayout;
			fragment.inviteLayout.setVisibility(View.VISIBLE);
			// 分享给朋友
		} else if (v == fragment.shareLayout) {
			fragment.shareView.show();
			// 分享二维码
		} else if (v == fragment.shareQrcodeLayout) {
			fragment.startActivity(AgentActivity.createIntent(fragment.activity,
					AgentActivity.FRAGMENT_148));
			// 添加会员
		} else if (v == fragment.addMemberLayout) {
			fragment.startActivity(AgentActivity.createIntent(fragment.activity,
					AgentActivity.FRAGMENT_151));
		}
		fragment.selectedTab.setSelected(true);
		fragment.selectedTab.getChildAt(1).setVisibility(View.VISIBLE);
		fragment.showLoadingDialog();
		fragment.loadPage(0);
	}
}
