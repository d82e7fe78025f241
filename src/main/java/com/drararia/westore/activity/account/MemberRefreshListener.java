package com.drararia.westore.activity.account;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;

/**
 * Pull-to-refresh handler. Pulling down reloads from page 1, which clears the list first; pulling
 * up does nothing.
 */
class MemberRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CustomerManageFragment fragment;

	MemberRefreshListener(CustomerManageFragment customermanagefragment) {
		fragment = customermanagefragment;
	}

	@Override
	public void onPullDownToRefresh() {
		// 重新加载第一页
		fragment.loadPage(0);
	}

	@Override
	public void onPullUpToRefresh() {
	}
}
