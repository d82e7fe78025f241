package app.goods;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final GoodsSearchFragment owner;

    PullRefreshListener(GoodsSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPullDownToRefresh() {
        // Starts the search again from page 1, as a new search does.
        owner.loadPage(0);
    }

    @Override
    public void onPullUpToRefresh() {

    }
}
