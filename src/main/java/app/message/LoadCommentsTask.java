/*
 * Turns the JSON comment array in the fragment's requestData into MessageItem rows on a worker
 * thread and posts them to the fragment's handler as message what 0. Each row is inserted at index
 * 0, which reverses the array order.
 */
package app.message;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import model.MessageItem;
import util.DateUtils;

// 从上个界面得到的数据
class LoadCommentsTask implements Runnable {
	
	final MessageFragment owner;

	LoadCommentsTask(MessageFragment messageFragment) {
		owner = messageFragment;
	}
	
	@Override
	public void run() {
		if(TextUtils.isEmpty(owner.requestData)){
			return;
		}
		// The rows are handed to the handler, which adds them on the list's thread.
		ArrayList rows = new ArrayList();
		try {
			JSONArray jsonArray = new JSONArray(owner.requestData);
			if(jsonArray.length() <= 0)return;
			for(int index = 0; index < jsonArray.length(); index ++){
				JSONObject item = jsonArray.optJSONObject(index);
				if(item == null)continue;
				MessageItem messageItem = new MessageItem();
				if(index == 0){
					// Times are in seconds, and the threshold starts 10 below the first element's
					// time, so a time of 1000 gives 990.
					owner.lastTime = item.optLong("time") -10;
				}
				messageItem.timeText = DateUtils.format(item.optLong("time")*1000, "yyyy:MM:dd  HH:mm:ss"); 
				if(index +1 < jsonArray.length()){
					JSONObject nextItem = jsonArray.optJSONObject(index+1);
					// A row shows its time when the next element is older than the threshold,
					// which then drops to 10 below that element. For example, 985 < 990 shows the
					// time and sets the threshold to 975.
					if(nextItem.optLong("time") < owner.lastTime){
						owner.lastTime = nextItem.optLong("time") -10;
						messageItem.showTime = true;
					}else{
						messageItem.showTime = false;
					}
				}else{
					// The last element always shows its time.
					messageItem.showTime = true;
				}
				// 1: 自己发的消息, 0: 对方发来的消息
				if(owner.author.equals(item.optString("author"))){
					messageItem.direction = 1;
				}else{
					messageItem.direction = 0;
				}
				messageItem.sender = item.optString("author");
				messageItem.content = item.optString("comment");
				rows.add(0, messageItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Sent even after a parse error, carrying the rows built so far. The early returns
			// above send nothing.
			owner.handler.obtainMessage(0, rows).sendToTarget();
		}
	}
}
