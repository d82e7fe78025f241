/*
 * Opens AgentActivity on FRAGMENT_4406 for a tapped notice row, passing its ad_url as the
 * EXTRA_HTML extra and its title as title. Both values come from the JSON that
 * ActivityNoticeFragment's adapter stores on each row view.
 */
package app.message;

import android.view.View;
import android.widget.AdapterView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

class NoticeItemClickListener implements AdapterView.OnItemClickListener{
final ActivityNoticeFragment owner;
NoticeItemClickListener(ActivityNoticeFragment fragment){
	this.owner = fragment;
}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 JSONObject joRow = (JSONObject) view.getTag(R.id.xlistview_header_content);
		 // header and footer views carry no item data
		 if (joRow == null) {
			 return;
		 }
         owner.startActivity(AgentActivity.createIntent(owner.activity, AgentActivity.FRAGMENT_4406)
                  .putExtra("com.drararia.westore.EXTRA_HTML", joRow.optString("ad_url"))
                  .putExtra("title", joRow.optString("title")) );
		
	}

}
