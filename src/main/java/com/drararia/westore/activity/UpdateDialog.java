/*
 * Shows an update prompt that the user cannot cancel. Its positive button opens the given url in a
 * viewer. Its optional negative button resumes the splash by posting a delayed message to the
 * owner's splash handler.
 */
package com.drararia.westore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the new version. With ismust 1 there is no way past it; otherwise "later" goes on with
 * the splash.
 */
class UpdateDialog implements DialogInterface.OnClickListener {

	final LauncherActivity owner;
	private String url;

	UpdateDialog(LauncherActivity.VersionCheckTask versionCheckTask, LauncherActivity activity) {
		owner = activity;
	}

	void showUpdate(String url, int ismust, String info) {
		this.url = url;
		AlertDialog.Builder builder = new AlertDialog.Builder(owner).setTitle("发现新版本").setMessage(info)
				.setPositiveButton("立即更新", this).setCancelable(false);
		// When ismust is 1 only the update button is added, and since the dialog is not
		// cancelable, that button is the only way out.
		if (ismust != 1) {
			builder.setNegativeButton("以后再说", this);
		}
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			owner.splashHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
