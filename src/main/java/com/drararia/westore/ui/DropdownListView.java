/*
 * A ListView with a hidden "loading" header that watches its own touches. When a finger lifts more
 * than 50 pixels below where it went down while the first position is visible, the header shows
 * and the listener is called once. Further pulls are ignored until onRefreshComplete clears the
 * flag and hides the header again.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with one header: pulling down at the top shows it and asks for more rows.
 */
public class DropdownListView extends ListView {

	public interface OnRefreshListenerHead {
		void onLoadMore();
	}

	private final TextView header;
	private OnRefreshListenerHead listener;
	private float downY = -1;
	private boolean refreshing;

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("加载中...");
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(GONE);
		// The header is added as not selectable, so list selection skips it.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHead listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A negative downY means no ACTION_DOWN was recorded. For example, down at y 100 and
			// up at 160 gives 60, which is more than 50 and counts as a pull if position 0 is
			// visible.
			boolean pulled = downY >= 0 && event.getY() - downY > 50 && getFirstVisiblePosition() == 0;
			downY = -1;
			if (pulled && !refreshing && listener != null) {
				refreshing = true;
				header.setVisibility(VISIBLE);
				listener.onLoadMore();
			}
		}
		// The event always reaches ListView as well, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}
}
