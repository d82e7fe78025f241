/*
 * Base for the app's screens: onCreateView puts the rootView that a subclass's initView builds
 * under an ActionBar, in a vertical layout. onAttach must run first, since it stores the
 * DoActivity and creates the action bar that onCreateView and subclasses use. A click on the
 * action bar's left area finishes the activity, and subclasses call super.onClick to keep that
 * behaviour.
 */
package com.drararia.westore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ui.ActionBar;

/**
 * Base of every screen: the action bar above the screen's rootView, which initView builds.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	public DoActivity activity;
	public ActionBar actionBar;
	protected View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a DoActivity, or this cast throws.
		this.activity = (DoActivity) activity;
		actionBar = new ActionBar(activity, this);
		// The back area shows only when the intent sets EXTRA_SHOW_BACK.
		actionBar.setShowHomeView(activity.getIntent().getBooleanExtra("EXTRA_SHOW_BACK", false));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initView(inflater, container, savedInstanceState);
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		// The title bar is made once in onAttach, and rootView may also still sit in an earlier
		// parent, so both are detached before being added again.
		ApiUtils.removeFromParent(actionBar.getTitleBar());
		view.addView(actionBar.getTitleBar());
		if (rootView != null) {
			ApiUtils.removeFromParent(rootView);
			// -1 is MATCH_PARENT, so the screen fills the width and the height left below the
			// title bar.
			view.addView(rootView, new LinearLayout.LayoutParams(-1, -1));
		}
		return view;
	}

	/** Builds rootView. */
	public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	public View findViewById(int id) {
		// Works only once initView has set rootView.
		return rootView.findViewById(id);
	}

	public void setExtras(Bundle extras) {
		setArguments(extras);
	}

	/** True when the fragment handled the key. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_bar_titlebar_left_layout) {
			activity.finish();
		}
	}

	public void displayImage(ImageView imageView, String url) {
		((AgentApplication) activity.getApplication()).getImageLoader().displayImage(imageView, url);
	}

	public void showLoadingDialog() {
		activity.showLoadingDialog();
	}

	public void hideLoadingDialog() {
		activity.hideLoadingDialog();
	}
}
