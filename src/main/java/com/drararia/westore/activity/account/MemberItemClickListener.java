package com.drararia.westore.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

/**
 * Opens a member's detail screen with the tapped row.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final CustomerManageFragment fragment;

	MemberItemClickListener(CustomerManageFragment customerManageFragment) {
		fragment = customerManageFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads the row stored by MemberAdapter.getView under tag_object and hands it over as JSON
		// under EXTRA_DATA, which the detail screen reads.
		JSONObject jsonObject = (JSONObject) view
				.getTag(R.id.tag_object);
		Intent intent = AgentActivity.createIntent(fragment.activity,
				AgentActivity.FRAGMENT_149)
				.putExtra("com.drararia.westore.EXTRA_DATA",
						jsonObject.toString());
		fragment.startActivity(intent);
	}
}
