/*
 * A vertical LinearLayout that holds a hidden loading indicator above a content view built by the
 * subclass. It listens to touches on the content view. A downward drag of more than 50 pixels when
 * the subclass reports the top is reached shows the indicator and calls onPullDownToRefresh. An
 * upward drag of more than 50 at the end calls onPullUpToRefresh without showing the indicator.
 * The indicator stays until onRefreshComplete.
 */
package com.drararia.westore.ui.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view under a refresh indicator: pulling it down at its top or up at its end asks the
 * listener for fresh rows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements View.OnTouchListener {

	public interface OnRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private final TextView indicator;
	private final T refreshableView;
	private OnRefreshListener listener;
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		indicator = new TextView(context);
		indicator.setText("加载中...");
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(0, 20, 0, 20);
		indicator.setVisibility(GONE);
		addView(indicator, new LayoutParams(-1, -2));
		// createRefreshableView runs inside this constructor, before the subclass constructor body
		// and field initialisers, so implementations must not depend on subclass fields.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setOnTouchListener(this);
		addView(refreshableView, new LayoutParams(-1, -1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Shows the indicator only; the caller loads. */
	public void setRefreshing() {
		indicator.setVisibility(VISIBLE);
	}

	public void onRefreshComplete() {
		indicator.setVisibility(GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0 && listener != null) {
			float distance = event.getY() - downY;
			downY = -1;
			// For example, down at y 200 and up at 260 gives 60, a pull down; up at 140 gives -60,
			// a pull up. Drags of 50 or less either way do nothing.
			if (distance > 50 && isReadyForPullDown()) {
				setRefreshing();
				listener.onPullDownToRefresh();
			} else if (distance < -50 && isReadyForPullUp()) {
				listener.onPullUpToRefresh();
			}
		}
		// Returning false leaves the touch to the content view, so scrolling and clicks still
		// work.
		return false;
	}
}
