/*
 * Opens a detail screen for a tapped row. It reads the row's JSON from the view tag set by
 * NewsFragment's adapter and passes the row's items array as EXTRA_DATA text and its author as
 * EXTRA_CLASS_ID, the extra keys that MessageFragment reads.
 */
package app.message;

import android.view.View;
import android.widget.AdapterView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

// 消息列表点击
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsFragment owner;

	NewsItemClickListener(NewsFragment newsFragment) {
		owner = newsFragment;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		JSONObject tagJson = (JSONObject) view.getTag(R.id.xlistview_header_content);
		String items = tagJson.optJSONArray("items").toString();
		owner.startActivity(AgentActivity
				.createIntent(owner.activity, AgentActivity.FRAGMENT_4407)
				.putExtra("com.drararia.westore.EXTRA_DATA", items)
				.putExtra("com.drararia.westore.EXTRA_CLASS_ID",
						tagJson.optString("author")));
	}
}
