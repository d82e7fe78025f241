/*
 * Shows the message centre as a list of four category rows built from the
 * "mobileapi.comment.msg_box" response. buildItems turns the response's data object into rows
 * tagged act, buy, order and msg, in that order. getItemView binds each row to a recycled view and
 * stores the row under R.id.tag_object. MessageItemClickListener later reads the row's type from
 * that tag to open the matching screen.
 */
package app.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.BaseListFragment;
import com.drararia.westore.ui.BadgeView;

import util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFragment  extends BaseListFragment{
	/**
	 * Reassigned on every getItemView call, so it only ever refers to the holder of the row bound
	 * last.
	 */
	private MessageViewHolder holder;
	/**
	 * These four literals are also compared in MessageItemClickListener, so renaming one here
	 * needs the same change there.
	 */
	private final String typeAct="act";
	private final String typeBuy="buy";
	private final String typeOrder="order";
	private final String typeMsg="msg";
	
	@Override
	protected String getApiMethod() {
		return "mobileapi.comment.msg_box";
	}

	@Override
	protected JSONArray buildItems(JSONObject result) {
		JSONArray items = new JSONArray();
		// With no "data" object the empty array is returned and the list shows no rows.
		JSONObject data=result.optJSONObject("data");
		
		if(data!=null){
			
			try {
			// The put order fixes the row order on screen: act, buy, order, then msg.
			JSONObject object = data.optJSONObject(typeAct);
			// The type is written into the response object itself, and that object becomes the row
			// the click listener reads.
			object.put("type", typeAct);
			items.put(object);
			object = data.optJSONObject(typeBuy);
			object.put("type", typeBuy);
			items.put(object);
			object = data.optJSONObject(typeOrder);
			object.put("type", typeOrder);
			items.put(object);
			object = data.optJSONObject(typeMsg);
			object.put("type", typeMsg);
			items.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return items;}

	@Override
	protected View getItemView(JSONObject item, View convertView,
			ViewGroup parent) {
		
		// A view is inflated and its holder built only once. Recycled views get their holder back
		// from the plain tag.
		if(convertView==null){
			holder=new MessageViewHolder();
			convertView=View.inflate(activity, R.layout.item_member_news, null);
			holder.briefView=(TextView) convertView.findViewById(R.id.item_member_news_brief_tv);
			holder.imageView=(ImageView) convertView.findViewById(R.id.item_member_news_iv);
			holder.timeView=(TextView) convertView.findViewById(R.id.item_member_news_time_tv);
			holder.titleView=(TextView) convertView.findViewById(R.id.item_member_news_title_tv);
			holder.badgeView=new BadgeView(activity,convertView.findViewById(R.id.item_member_news_badge_iv));
			holder.badgeView.setBadgePosition(2);
			holder.badgeView.setBadgeMargin(15);
			holder.badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
			convertView.setTag(holder);
			// One listener per inflated view is enough, because the row is read from the view's
			// tag at click time rather than captured here.
			convertView.setOnClickListener(new MessageItemClickListener(this));
		}else{
			holder=(MessageViewHolder) convertView.getTag();
		}
		 // Set on every bind, not only at inflation, so a recycled view always clicks through to
		 // the row it now shows.
		 convertView.setTag(R.id.tag_object, item);
		 displayImage(holder.imageView, item.optString("img"));
		 holder.titleView.setText(item.optString("title"));
		 // optInt gives 0 when "nored" is missing.
		 holder.badgeView.setNewsCount(item.optInt("nored"));
		 JSONArray commentArray=item.optJSONArray("comment");
		 // A missing or empty comment array clears the time and shows placeholder text instead of
		 // a brief.
		 if(commentArray!=null&&commentArray.length()>0){
			 holder.briefView.setText(commentArray.optJSONObject(0).optString("comment"));
			 // Only the first comment is shown. Its "time" is in seconds, as a decimal string, or
			 // Long.parseLong throws NumberFormatException, and a missing time reads as "".
			 holder.timeView.setText(DateUtils.format(Long.parseLong(commentArray.optJSONObject(0).optString("time")) * 1000L, "yyyy-MM-dd HH:mm:ss"));
		  }else{
			  holder.timeView.setText("");
			  holder.briefView.setText("暂时还没有哦~，请稍后再查看");
		  }
		return convertView;
	}
	
	public class MessageViewHolder{
		TextView briefView;
		TextView timeView;
		TextView titleView;
		ImageView imageView;
		BadgeView badgeView;
	}

	@Override
	protected void initTitle() {
		actionBar.setTitle("消息中心");
	}
    

}
