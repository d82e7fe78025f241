package com.drararia.westore.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.activity.AgentActivity;

import org.json.JSONObject;

/**
 * Opens a member's detail screen with the tapped row's fields as string extras.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final CustomerManageFragment fragment;

	MemberItemClickListener(CustomerManageFragment customerManageFragment) {
		fragment = customerManageFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads the row stored by MemberAdapter.getView under tag_object. Absent fields go in as
		// "". The extra keys must match what the detail screen reads.
		JSONObject jsonObject = (JSONObject) view
				.getTag(R.id.tag_object);
		Intent intent = AgentActivity.createIntent(fragment.activity,
				149)
				.putExtra("com.drararia.westore.PARTNER_AVATAR",
						jsonObject.optString("avatar"))
				.putExtra("com.drararia.westore.PARTNER_NAME",
						jsonObject.optString("name"))
				.putExtra("com.drararia.westore.PARTNER_MOBILE",
						jsonObject.optString("mobile"))
				.putExtra("com.drararia.westore.PARTNER_MEMBER_ID",
						jsonObject.optString("member_id"))
				.putExtra("com.drararia.westore.PARTNER_ORDER_NUM",
						jsonObject.optString("order_num"))
				.putExtra("com.drararia.westore.PARTNER_ORDER_SALE",
						jsonObject.optString("sale_total"));
		fragment.startActivity(intent);
	}
}
