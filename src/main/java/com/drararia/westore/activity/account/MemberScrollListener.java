/*
 * Loads the next page when the list nears its end: with at least five rows, five or fewer below
 * the visible ones, and a finished earlier request, it calls loadPage with the current page.
 */
package com.drararia.westore.activity.account;

import android.widget.AbsListView;

class MemberScrollListener implements AbsListView.OnScrollListener {

	final CustomerManageFragment fragment;

	MemberScrollListener(CustomerManageFragment customerManageFragment) {
		fragment = customerManageFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 分页加载更多
		if (totalItemCount >= 5
				&& totalItemCount - (firstVisibleItem + visibleItemCount) <= 5) {
			// Example: 20 rows, first visible 12, 5 visible gives 20 − 17 = 3 ≤ 5, so with page 2
			// loaded, page 3 is requested.
			if (fragment.memberListTask != null && !fragment.memberListTask.running) {
				fragment.loadPage(fragment.page);
			}
		}
	}
}
