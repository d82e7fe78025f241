/*
 * Opens screen FRAGMENT_259 for the goods whose icon was tapped, passing the goods_id as the
 * class-id extra. GoodsListAdapter attaches it to goods-list rows, whose fields sit at the top
 * level.
 */
package app.goods;

import android.view.View;

import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

class ListItemClickListener implements View.OnClickListener {
    final GoodsSearchFragment.GoodsListAdapter owner;
    private final JSONObject goods;

    ListItemClickListener(GoodsSearchFragment.GoodsListAdapter adapter, JSONObject item) {
        owner = adapter;
        goods = item;
    }

    @Override
    public void onClick(View v) {

        owner.fragment.startActivity(
                AgentActivity.createIntent(owner.fragment.activity, AgentActivity.FRAGMENT_259)
                        .putExtra("com.drararia.westore.EXTRA_CLASS_ID", goods.optString("goods_id")));
    }
}
