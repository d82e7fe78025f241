/*
 * Empties the GoodsDetailFragment's specList when the dialog this listener is attached to is
 * cancelled.
 */
package app.goods;

import android.content.DialogInterface;

final class ClearOnCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDetailFragment owner;

    ClearOnCancelListener(GoodsDetailFragment fragment) {
        owner = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        owner.specList.clear();
    }
}
