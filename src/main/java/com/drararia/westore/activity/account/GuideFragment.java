/*
 * Shows the guide layout with the title bar hidden. Tapping its start button stores the running
 * version code, starts LauncherActivity and finishes the hosting activity.
 */
package com.drararia.westore.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.activity.LauncherActivity;

/**
 * First run: a guide page; its start button goes on with the launch as on a later start.
 */
public class GuideFragment extends BaseFragment {

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		actionBar.setShowTitleBar(false);
		rootView = inflater.inflate(R.layout.fragment_guide, null);
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_start) {
			// The current version code is saved before the launcher starts, so it is already
			// stored by the time the launcher runs.
			ApiUtils.saveVersionCode(activity, ApiUtils.getVersionCode(activity));
			startActivity(new Intent(activity, LauncherActivity.class));
			// Finishing the host takes the guide off the back stack, so pressing back from the
			// launcher does not return here.
			activity.finish();
		}
	}
}
