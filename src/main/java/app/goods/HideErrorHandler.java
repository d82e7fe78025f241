/*
 * Hides the search fragment's error layout for every message, whatever its what value;
 * buildRequest sends it an empty message before each request.
 */
package app.goods;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideErrorHandler extends Handler {
    final GoodsSearchFragment owner;

    HideErrorHandler(GoodsSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.errorLayout.setVisibility(View.GONE);
    }
}
