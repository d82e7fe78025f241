/*
 * Static helpers over one private preferences file named westore, which stores the saved version
 * code, string values and login credentials. Also checks the server's rsp field, shows toasts,
 * detaches views, converts dp and starts an ApiTask.
 */
package com.drararia.westore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;

import org.json.JSONObject;

import api.ApiCallback;
import api.ApiTask;

/**
 * Shared helpers: version codes, preferences, server answers, toasts and sizes.
 */
public class ApiUtils {

	private static final String PREFERENCES = "westore";

	/** The app's cache folder, set when the application starts. */
	public static File CACHE_DIR;

	public static int getSavedVersionCode(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt("version_code", 0);
	}

	public static void saveVersionCode(Context context, int versionCode) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt("version_code", versionCode).commit();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package reads as version 0, the same value as no saved version.
			return 0;
		}
	}

	public static void putPreference(Context context, String key, Object value) {
		// Every value is stored as its string form: the int 5 becomes "5", and null becomes
		// "null".
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).commit();
	}

	public static String getPreference(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defValue);
	}

	/** True when a user name and a password are saved. */
	public static boolean canAutoLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// An empty name or password counts as not saved.
		return sp.getString("logined_username", "").length() > 0
				&& sp.getString("logined_user_password", "").length() > 0;
	}

	/** True when rsp is succ; otherwise the server's res is toasted. */
	public static boolean checkResponse(Context context, JSONObject response) {
		// A missing rsp, like any value other than succ, fails the check.
		if ("succ".equals(response.optString("rsp"))) {
			return true;
		}
		showToast(context, response.optString("res"));
		return false;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void removeFromParent(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static void execute(ApiTask task, ApiCallback... callbacks) {
		// The callbacks' requests run in order on one task, and all their answers come back
		// together after the last one.
		task.execute(callbacks);
	}
}
