/*
 * Opens the order detail screen when a notification row is tapped. It passes the row's "order_id"
 * as the "orderId" extra.
 */
package app.message;

import android.view.View;
import android.widget.AdapterView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

class OrderNewsItemClickListener implements AdapterView.OnItemClickListener{
    final OrderNewsFragment fragment;
    
    OrderNewsItemClickListener(OrderNewsFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter stores each row's order under this tag key. optString gives "" when order_id
        // is absent.
        JSONObject object = (JSONObject) view.getTag(R.id.xlistview_header_content);
        String orderId = object.optString("order_id");
        fragment.startActivity(
                AgentActivity.createIntent(fragment.activity,
                        AgentActivity.FRAGMENT_1532434)
                        .putExtra("orderId", orderId));
    }
     


}
