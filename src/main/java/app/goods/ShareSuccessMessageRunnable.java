/*
 * Toasts share_success with the stored message filled in, using the ShareHost's activity as read
 * when run; the host and message are fixed at construction.
 */
package app.goods;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ApiUtils;

class ShareSuccessMessageRunnable implements Runnable {
    final ShareHost owner;
    private final String message;

    ShareSuccessMessageRunnable(ShareHost host, String msg) {
        owner = host;
        message = msg;
    }

    public void run() {
        ApiUtils.showToast(owner.activity, owner.activity.getString(R.string.share_success, message));
    }
}
