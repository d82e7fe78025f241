/*
 * Handles taps on message-centre rows. It reads the row stored under R.id.tag_object and starts
 * AgentActivity with the screen constant matching the row's "type".
 */
package app.message;

import android.view.View;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

class MessageItemClickListener implements View.OnClickListener{
    final MessageCenterFragment fragment;
    MessageItemClickListener(MessageCenterFragment messageCenter)
    {
        fragment = messageCenter;
    }
    @Override
    public void onClick(View view) {
		JSONObject object=(JSONObject) view.getTag(R.id.tag_object);
		// optString yields "" when the row has no type. No branch then matches, so the tap does
		// nothing.
		String type = object.optString("type");
		if(type.equals("act")){
			fragment.startActivity(AgentActivity.createIntent(fragment.activity, AgentActivity.FRAGMENT_4402));
		}else if(type.equals("buy")){
			fragment.startActivity(AgentActivity.createIntent(fragment.activity, AgentActivity.FRAGMENT_4403));

		}else if(type.equals("order")){
			fragment.startActivity(AgentActivity.createIntent(fragment.activity, AgentActivity.FRAGMENT_4405));
		}else if(type.equals("msg")){
			fragment.startActivity(AgentActivity.createIntent(fragment.activity, AgentActivity.FRAGMENT_4404));
		}
	}


}
