package app.goods;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final GoodsSearchFragment owner;

    LoadMoreScrollListener(GoodsSearchFragment fragment) {
        owner = fragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * E.g. 20 rows, first visible 12, 4 visible leaves 4 below, which is within 5, so the next
     * page loads.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Load the next page when the end of the list comes close and no request is running
        if (totalItemCount >= 5 && owner.loader != null && !owner.loader.running &&
                (totalItemCount - (firstVisibleItem + visibleItemCount)) <= 5) {
            owner.loadPage(owner.pageIndex);
        }
    }

}
