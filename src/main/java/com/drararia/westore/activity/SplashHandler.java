/*
 * Turns each message it receives into a login run by starting a fresh ApiTask with a new LoginTask
 * of the owning activity.
 */
package com.drararia.westore.activity;

import android.os.Handler;
import android.os.Message;

import api.ApiTask;

/**
 * After the splash delay, logs in.
 */
class SplashHandler extends Handler {

	final LauncherActivity owner;

	SplashHandler(LauncherActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		new ApiTask().execute(owner.new LoginTask());
	}
}
