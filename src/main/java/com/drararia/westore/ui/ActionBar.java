/*
 * Inflates the action_bar layout once and keeps references to its title text, custom title
 * container and two right-hand buttons. The listener given to the constructor receives clicks from
 * the left back area and from both right buttons. The caller places the bar through getTitleBar,
 * and the setters then change what it shows. Showing or hiding the whole bar is a visibility
 * switch, so nothing is rebuilt.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ApiUtils;

/**
 * A fragment's title bar: back button, title (or a custom title view) and right buttons. Its
 * buttons click through to the fragment.
 */
public class ActionBar {

	private final View titleBar;
	private final TextView titleView;
	private final ViewGroup customLayout;
	private final Button rightButton;
	private final ImageButton rightImageButton;

	public ActionBar(Context context, View.OnClickListener listener) {
		titleBar = LayoutInflater.from(context).inflate(R.layout.action_bar, null);
		titleView = (TextView) titleBar.findViewById(R.id.action_bar_titlebar_title);
		customLayout = (ViewGroup) titleBar.findViewById(R.id.action_bar_titlebar_custom);
		rightButton = (Button) titleBar.findViewById(R.id.action_bar_titlebar_right);
		rightImageButton = (ImageButton) titleBar.findViewById(R.id.action_bar_titlebar_right_ib);
		titleBar.findViewById(R.id.action_bar_titlebar_left_layout).setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
		rightImageButton.setOnClickListener(listener);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setShowHomeView(boolean show) {
		// INVISIBLE rather than GONE keeps the space the back area takes in the layout.
		titleBar.findViewById(R.id.action_bar_titlebar_left_layout).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setShowTitleBar(boolean show) {
		// GONE takes the whole bar out of layout, so it uses no height at all.
		titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public View getTitleBar() {
		return titleBar;
	}

	/** Puts view in the title's place. */
	public void setCustomTitleView(View view) {
		// Earlier custom views are cleared so only one shows. removeFromParent runs before addView
		// because Android refuses to add a view that still has a parent.
		customLayout.removeAllViews();
		ApiUtils.removeFromParent(view);
		customLayout.addView(view);
	}

	public void setRightTitleButton(String text, View.OnClickListener listener) {
		rightButton.setText(text);
		// This replaces the constructor's listener on this button, so that listener no longer
		// receives its clicks.
		rightButton.setOnClickListener(listener);
		rightButton.setVisibility(View.VISIBLE);
	}

	public Button getRightButton() {
		return rightButton;
	}

	/** The right image button, shown once a screen asks for it. */
	public ImageButton getRightImageButton() {
		// Calling this getter also makes the button visible, so even code that only wants the
		// reference will show it.
		rightImageButton.setVisibility(View.VISIBLE);
		return rightImageButton;
	}
}
