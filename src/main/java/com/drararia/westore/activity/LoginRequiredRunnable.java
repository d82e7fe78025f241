/*
 * run builds a two-field form in a dialog that cannot be cancelled. The dialog's only button
 * stores what was typed and then starts the login callback on a new ApiTask.
 */
package com.drararia.westore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drararia.westore.ApiUtils;

import api.ApiCallback;
import api.ApiTask;

/**
 * No saved credentials: asks for user name and password, saves them where LoginTask reads them,
 * and logs in.
 */
class LoginRequiredRunnable implements Runnable, DialogInterface.OnClickListener {

	final LauncherActivity owner;
	private final ApiCallback loginTask;
	private EditText userNameEdit, passwordEdit;

	LoginRequiredRunnable(LauncherActivity activity, ApiCallback task) {
		owner = activity;
		loginTask = task;
	}

	@Override
	public void run() {
		LinearLayout form = new LinearLayout(owner);
		form.setOrientation(LinearLayout.VERTICAL);
		userNameEdit = new EditText(owner);
		userNameEdit.setHint("用户名");
		passwordEdit = new EditText(owner);
		passwordEdit.setHint("密码");
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(userNameEdit);
		form.addView(passwordEdit);
		// With setCancelable(false), only the login button closes the dialog.
		new AlertDialog.Builder(owner).setTitle("登录").setView(form).setCancelable(false)
				.setPositiveButton("登录", this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both values are saved before the task starts; empty fields are saved as they are, and
		// canAutoLogin treats that as no saved login.
		ApiUtils.putPreference(owner, "logined_username", userNameEdit.getText().toString());
		ApiUtils.putPreference(owner, "logined_user_password", passwordEdit.getText().toString());
		// Each tap uses a new ApiTask.
		new ApiTask().execute(loginTask);
	}
}
