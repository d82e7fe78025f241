package app.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class RefreshHandler extends Handler{

	final MessageFragment owner;


	RefreshHandler(MessageFragment messageFragment) {
		owner=messageFragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		// This runs on the handler's Looper after LoadCommentsTask finishes. It adds the task's rows,
		// scrolls to the last row and shows the footer only when the list is empty.
		owner.items.addAll(0, (List) message.obj);
		owner.adapter.notifyDataSetChanged();
		owner.listView.setSelection(owner.items.size()-1);
		if(owner.items.size() <= 0){
			if(owner.listView.getFooterViewsCount() <= 0)
				owner.listView.addFooterView(owner.footerView);
		}else{
			if(owner.listView.getFooterViewsCount() > 0)
				owner.listView.removeFooterView(owner.footerView);
		}		
	}
}
