/*
 * Bound to a GoodsDetailFragment instead of a ShareHost. It reads the fragment's activity only
 * when run, so that activity must be set by then.
 */
package app.goods;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ApiUtils;

/**
 * Toasts the share_success text with message filled in.
 */
class ShareSuccessRunnable implements Runnable {
    final GoodsDetailFragment owner;
    private final String message;

    ShareSuccessRunnable(GoodsDetailFragment fragment, String msg) {
        owner = fragment;
        message = msg;
    }

    public void run() {
        ApiUtils.showToast(owner.activity, owner.activity.getString(R.string.share_success, message));
    }
}
