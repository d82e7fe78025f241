/*
 * Shows a count in a rounded white-text label over another view. The constructor puts a new
 * FrameLayout at the target's old index with the target's old layout params, then moves the target
 * into it and adds the badge on top. The target must already have a ViewGroup parent. Position and
 * margin are stored and applied together to the badge's frame layout params.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count shown over a target view; hidden at 0.
 */
public class BadgeView extends TextView {

	private final GradientDrawable background = new GradientDrawable();
	private int position = 2;
	private int margin;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		// A large corner radius fully rounds the label's ends.
		background.setCornerRadius(100);
		setBackgroundDrawable(background);
		setVisibility(GONE);
		// The target is wrapped in a frame that holds the badge on top of it.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(target.getLayoutParams());
		// The target is removed from its parent before frame.addView(target), because a view that
		// has a parent cannot be added elsewhere.
		parent.removeViewAt(index);
		frame.addView(target);
		frame.addView(this, new FrameLayout.LayoutParams(-2, -2));
		parent.addView(frame, index);
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
	public void setBadgePosition(int position) {
		this.position = position;
		applyLayout();
	}

	public void setBadgeMargin(int margin) {
		this.margin = margin;
		applyLayout();
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
	}

	public void setNewsCount(int count) {
		setText(String.valueOf(count));
		// Zero or a negative count hides the badge. The text is still updated, so the latest count
		// is ready when it shows again.
		setVisibility(count > 0 ? VISIBLE : GONE);
	}

	private void applyLayout() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// Positions 1 and 2 give TOP and 3 and 4 give BOTTOM; odd values give LEFT and even values
		// RIGHT, so 3 gives BOTTOM|LEFT. Values outside 1 to 4 still map, so 0 gives TOP|RIGHT.
		params.gravity = (position <= 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT);
		// One margin goes on all four sides, so it insets the badge from whichever corner it sits
		// in.
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);
	}
}
