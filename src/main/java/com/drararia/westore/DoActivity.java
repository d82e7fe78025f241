/*
 * Hosts one BaseFragment at a time in the content area and owns a single loading dialog that
 * fragments show and hide through it.
 */
package com.drararia.westore;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity: shows one BaseFragment as its content and a loading dialog.
 */
public class DoActivity extends FragmentActivity {

	private ProgressDialog loadingDialog;

	public void showFragment(BaseFragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	public void showLoadingDialog() {
		// Made on first use and reused after that.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("加载中...");
		}
		// Not shown while the activity is finishing.
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		// Does nothing if the dialog was never made or is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
