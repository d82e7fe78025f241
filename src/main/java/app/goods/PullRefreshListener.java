package app.goods;

import com.drararia.westore.ui.pulltorefresh.lib.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final GoodsSearchFragment owner;

    PullRefreshListener(GoodsSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPullDownToRefresh() {
        owner.items.clear();
        owner.adapter.notifyDataSetChanged();
        owner.pageIndex = 1;
        // Clears items and fetches page 1 directly; this task is not kept in loader, which the
        // scroll check reads.
        new api.ApiTask().execute(owner.new GoodsSearchCallback());
    }

    @Override
    public void onPullUpToRefresh() {

    }
}
