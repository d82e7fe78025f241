/*
 * Acts as the launch screen, deciding between the guide and a version check. If the saved version
 * code is lower than the installed one, it sets the first-run flag and shows GuideFragment.
 * Otherwise it asks the server for the latest version and shows the launcher background.
 * VersionCheckTask opens UpdateDialog when the server's version name differs from the app's. When
 * the names match or no usable data comes back, it sends message 0 to splashHandler after one
 * second. LoginTask logs in with stored credentials, opens the main tab screen, saves the current
 * version code and closes this activity.
 */
package com.drararia.westore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.DoActivity;
import com.drararia.westore.UserSession;
import com.drararia.westore.activity.account.GuideFragment;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import statistics.PageStatistics;

public class LauncherActivity extends DoActivity {

	/**
	 * Shared by VersionCheckTask, which posts message 0 to it one second after a check that ends
	 * without an update dialog.
	 */
	Handler splashHandler = new SplashHandler(this);
	/**
	 * Captured when the activity object is created. getElapsedMinutes measures from this moment.
	 */
	Date startTime = new Date();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("FUNHINT", Context.MODE_PRIVATE);
		sp.edit().putBoolean("HintStatue", true).commit();
		// A fresh install or an upgrade leaves the saved code below the current one. In this class
		// only LoginTask saves the current code, so the guide keeps showing until that step has
		// run.
		if (ApiUtils.getSavedVersionCode(this) < ApiUtils.getVersionCode(this)) {
			sp.edit().putBoolean("FristStatus", true).commit();
			showFragment(new GuideFragment());
		} else {
			new ApiTask().execute(new VersionCheckTask());
			getWindow().getDecorView().setBackgroundResource(R.drawable.myself_launcher);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageStatistics.onPagePause(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	class LoginTask implements ApiCallback {

		@Override
		public void onResponse(String response) {
			hideLoadingDialog();
			try {
				JSONObject body = new JSONObject(response);
				if (ApiUtils.checkResponse(LauncherActivity.this, body)) {
					JSONObject data = body.getJSONObject("data");
					UserSession session = AgentApplication.getUserSession(LauncherActivity.this);
					String memberId = data.optString("member_id");
					// An empty member id, or one containing the text "null", counts as a failed
					// login. The early return skips opening the main screen, so the user stays
					// here.
					if (TextUtils.isEmpty(memberId) || memberId.contains("null")) {
						ApiUtils.showToast(LauncherActivity.this, "登陆失败请稍后再试");
						return;
					}
					ApiUtils.putPreference(LauncherActivity.this, "logined_user_memberId", memberId);
					session.setLoggedIn(true);
					session.setUserInfo(data);
				}
			} catch (JSONException e) {
				// On unparsable JSON the code still falls through to open the main screen below.
				hideLoadingDialog();
				e.printStackTrace();
			}
			// The main screen is started first, then the version code is saved, then this activity
			// closes. This runs after any successful response or any JSON error.
			LauncherActivity.this.startActivity(MainTabFragmentActivity.createIntent(LauncherActivity.this));
			ApiUtils.saveVersionCode(LauncherActivity.this, ApiUtils.getVersionCode(LauncherActivity.this));
			LauncherActivity.this.finish();
		}

		@Override
		public ApiRequest buildRequest() {
			// Without stored auto-login credentials, LoginRequiredRunnable is posted to the UI
			// thread, and a request with an empty method name is returned.
			if (!ApiUtils.canAutoLogin(LauncherActivity.this)) {
				runOnUiThread(new LoginRequiredRunnable(LauncherActivity.this, this));
				return new ApiRequest("");
			}
			showLoadingDialog();
			return new ApiRequest("mobileapi.passport.post_login").addParam("uname", ApiUtils.getPreference(LauncherActivity.this, "logined_username", ""))
					.addParam("password", ApiUtils.getPreference(LauncherActivity.this, "logined_user_password", ""));
		}

	}

	class VersionCheckTask implements ApiCallback {

		@Override
		public ApiRequest buildRequest() {
			showLoadingDialog();
			return new ApiRequest("mobileapi.info.get_version").addParam("os", "android");
		}

		@SuppressLint("DefaultLocale") @Override
		public void onResponse(String response) {
			hideLoadingDialog();
			try {
				JSONObject responseObj = new JSONObject(response);
				JSONObject data = responseObj.optJSONObject("data");
				if (data == null) {
					splashHandler.sendEmptyMessageDelayed(0, 1000);
					return;
				}
				// Example: "V1.2.0 " becomes "1.2.0". Every "v" is removed, not only a leading
				// one, and surrounding spaces are trimmed.
				String newVersionName = data.optString("ver").toLowerCase().replace("v", "").trim();
				// This is a plain equality test, so any difference from the app's version name
				// opens the update dialog.
				if (!TextUtils.equals(newVersionName,getString(R.string.app_version_name))) {/* 有新版本 */
					new UpdateDialog(this, LauncherActivity.this).showUpdate(data.optString("down"), data.optInt("ismust"), data.optString("info"));
				} else {
					splashHandler.sendEmptyMessageDelayed(0, 1000);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// An unreadable answer goes on as one without data.
				splashHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}

	}

	int getElapsedMinutes() {
		Date today = new Date();
		return minutesBetween(startTime, today);
	}

	public static int daysBetween(Date early, Date late) {
		// Integer division truncates partial units. For example, 90 seconds gives 1 from
		// minutesBetween and 0 from hoursBetween and daysBetween.
		return secondsBetween(early, late) / (60 * 60 * 24);
	}

	public static int minutesBetween(Date early, Date late) {
		return secondsBetween(early, late) / 60;
	}

	public static int hoursBetween(Date early, Date late) {
		return secondsBetween(early, late) / (60 * 60);
	}

	public static int secondsBetween(Date early, Date late) {
		// The result is negative when late precedes early. The division drops partial seconds
		// before the result is cast to int.
		long msec = late.getTime() - early.getTime();
		return (int) (msec / 1000);
	}

}
