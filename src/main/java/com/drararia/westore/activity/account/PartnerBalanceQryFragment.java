/*
 * Lists balance records between a member and a selected partner. buildRequest sends both ids to
 * the balance_list method, and each record becomes a text row with its title, amount and time. The
 * partner starts as an empty JSONObject, so a request can be built before any partner is chosen.
 */
package com.drararia.westore.activity.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararia.westore.BaseListFragment;

import org.json.JSONObject;

import api.ApiRequest;
import util.DateUtils;

/**
 * Partner detail tab: the balance records between the member and the chosen partner.
 */
public class PartnerBalanceQryFragment extends BaseListFragment {

	private String memberId;
	private JSONObject partner = new JSONObject();

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/** Shows the records for this partner. */
	public void setPartner(JSONObject partner) {
		this.partner = partner;
		// Reloads at once only when the view already exists; before that, the new partner is just
		// stored for whatever request is built later.
		if (rootView != null) {
			load();
		}
	}

	@Override
	protected String getApiMethod() {
		return "mobileapi.member.balance_list";
	}

	@Override
	protected ApiRequest buildRequest() {
		// partner_id is taken from the partner object's member_id field, not from a field named
		// partner_id.
		return super.buildRequest().addParam("member_id", memberId).addParam("partner_id", partner.optString("member_id"));
	}

	@Override
	protected View getItemView(JSONObject item, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
		view.setPadding(20, 20, 20, 20);
		// time is multiplied by 1000 before formatting, so 1600000000 becomes 1600000000000 in
		// milliseconds.
		view.setText(item.optString("title") + "  ￥" + item.optString("money") + "\n"
				+ DateUtils.format(item.optLong("time") * 1000L, "yyyy-MM-dd HH:mm"));
		return view;
	}

	@Override
	protected void initTitle() {
		actionBar.setShowTitleBar(false);
	}
}
