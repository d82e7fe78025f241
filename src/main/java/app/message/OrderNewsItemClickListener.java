package app.message;

import android.view.View;
import android.widget.AdapterView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

class OrderNewsItemClickListener implements AdapterView.OnItemClickListener{
    final OrderNewsFragment fragment;
    
    OrderNewsItemClickListener(OrderNewsFragment orders)
    {
        this.fragment = orders;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
        // This is the order stored by getView under the same tag. Its order_id is passed on as
        // "orderId", and a missing id passes an empty string.
        Object tag = arg1.getTag(R.id.xlistview_header_content);
        JSONObject object = (JSONObject) tag;
        String id = object.optString("order_id");
        fragment.startActivity(
                AgentActivity.createIntent(fragment.activity,
                        AgentActivity.FRAGMENT_1532434)
                        .putExtra("orderId", id));
    }
     


}
