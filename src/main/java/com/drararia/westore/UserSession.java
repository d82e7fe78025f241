/*
 * Holds the logged-in member's state in memory: the login flag, the login answer's data object,
 * which the getters read, and a goods count that setUserInfo seeds and setGoodsCount can change on
 * its own.
 */
package com.drararia.westore;

import org.json.JSONObject;

/**
 * The logged-in member: the login answer's data and the shop's goods count.
 */
public class UserSession {

	private boolean loggedIn;
	private JSONObject data = new JSONObject();
	private int goodsCount;

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setUserInfo(JSONObject data) {
		this.data = data;
		// A missing goods_count reads as 0.
		goodsCount = data.optInt("goods_count");
	}

	public String getMemberId() {
		// This and the other data getters return an empty string for any key the data lacks.
		return data.optString("member_id");
	}

	public String getAvatarUrl() {
		return data.optString("avatar");
	}

	public String getShareTitle() {
		return data.optString("share_title");
	}

	public String getShareContent() {
		return data.optString("share_content");
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
