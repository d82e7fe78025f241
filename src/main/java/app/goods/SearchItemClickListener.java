/*
 * Opens screen FRAGMENT_4372 for a tapped result row and passes the row's whole JSON as a string.
 * The id works as the index into items because GoodsListAdapter returns the position as the item
 * id.
 */
package app.goods;

import android.view.View;
import android.widget.AdapterView;

import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsSearchFragment owner;

    SearchItemClickListener(GoodsSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.startActivity(AgentActivity.createIntent(owner.activity, AgentActivity.FRAGMENT_4372)
                .putExtra("com.drararia.westore.EXTRA_DATA", ((JSONObject) owner.items.get((int) id)).toString()));
    }
}
