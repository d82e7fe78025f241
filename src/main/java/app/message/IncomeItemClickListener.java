package app.message;

import android.view.View;
import android.widget.AdapterView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

/**
 * Every click opens the same screen, whichever row was tapped.
 */
class IncomeItemClickListener implements AdapterView.OnItemClickListener{

    final IncomeMessageFragment h_this;
    IncomeItemClickListener(IncomeMessageFragment fragment){
        this.h_this = fragment;



    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        JSONObject joRow = (JSONObject) view.getTag(R.id.xlistview_header_content);
        // No row data is passed, so the opened screen does not depend on the clicked row.
        h_this.startActivity(AgentActivity.createIntent(h_this.activity, AgentActivity.FRAGMENT_4929));
	}

    
}
