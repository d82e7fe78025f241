package com.drararia.westore.activity.account;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;

/**
 * Pull-to-refresh handler. a reloads from page 1, which clears the list first; b does nothing.
 */
class MemberRefreshListener implements PullToRefreshBase.b_2 {

	final CustomerManageFragment fragment;

	MemberRefreshListener(CustomerManageFragment customermanagefragment) {
		fragment = customermanagefragment;
	}

	@Override
	public void a() {
		// 重新加载第一页
		fragment.loadPage(0);
	}

	@Override
	public void b() {
	}
}
