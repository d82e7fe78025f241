/*
 * Captures a ShareHost and a message at construction. run() looks up the host's activity at call
 * time, both for the string resource and for the toast.
 */
package app.goods;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ApiUtils;

/**
 * Shows a toast with message filled into share_failed.
 */
class ShareFailedRunnable implements Runnable {
    final ShareHost owner;
    private final String message;

    ShareFailedRunnable(ShareHost host, String msg) {
        owner = host;
        message = msg;
    }

    public void run() {
        ApiUtils.showToast(owner.activity, owner.activity.getString(R.string.share_failed, message));
    }
}
