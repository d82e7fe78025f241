/*
 * Lists a customer's orders. The base list fragment calls the custom_orders method with the
 * member_id given to setData and renders each returned order as one padded text row. setData
 * should run before the first load, because buildRequest reads memberId each time a request is
 * built.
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
 * Partner detail tab: the customer's orders.
 */
public class CustomerOrderFragment extends BaseListFragment {

	private JSONObject customer;
	private String memberId;

	public void setData(JSONObject customer, String memberId) {
		this.customer = customer;
		this.memberId = memberId;
	}

	@Override
	protected String getApiMethod() {
		return "mobileapi.member.custom_orders";
	}

	@Override
	protected ApiRequest buildRequest() {
		// Adds member_id on top of whatever parameters the base request already carries.
		return super.buildRequest().addParam("member_id", memberId);
	}

	@Override
	protected View getItemView(JSONObject item, View convertView, ViewGroup parent) {
		// Reuses a recycled row only when one is passed in; the cast relies on every row this
		// adapter returns being a TextView.
		TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
		view.setPadding(20, 20, 20, 20);
		// createtime is multiplied by 1000 before formatting, so 1700000000 becomes 1700000000000
		// in milliseconds.
		view.setText("订单号：" + item.optString("order_id") + "  ￥" + item.optString("total_amount") + "  "
				+ item.optString("status") + "\n" + DateUtils.format(item.optLong("createtime") * 1000L, "yyyy-MM-dd HH:mm"));
		return view;
	}

	@Override
	protected void initTitle() {
		actionBar.setShowTitleBar(false);
	}
}
