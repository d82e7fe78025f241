package app.goods;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the detail fragment after its shelf state changes; only message 4096 is acted on.
 */
class UndercarriageHandler extends Handler {

    final GoodsDetailFragment owner;

    UndercarriageHandler(GoodsDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Adjust the goods count and swap the shelf button once the shelf state has changed
        if (msg.what == 4096) {
            // onShelf true adds one to the goods count and offers 下架; false subtracts one and
            // offers 上架.
            if (owner.onShelf) {
                owner.shopInfo.setGoodsCount(owner.shopInfo.getGoodsCount() + 1);
            } else {
                owner.shopInfo.setGoodsCount(owner.shopInfo.getGoodsCount() - 1);
            }
            owner.showShelfState();
        }
    }
}
