/*
 * Closes the confirm dialog it was built with when its cancel button is tapped, leaving the detail
 * screen unchanged.
 */
package com.drararia.westore.activity.account;

import android.view.View;

import com.drararia.westore.ui.ConfirmDialog;

class DialogCancelListener implements View.OnClickListener {

	private final ConfirmDialog confirmDialog;
	final PartnerDetailFragment fragment;

	DialogCancelListener(PartnerDetailFragment partnerdetailfragment,
			ConfirmDialog confirmdialog) {
		fragment = partnerdetailfragment;
		confirmDialog = confirmdialog;
	}

	@Override
	public void onClick(View view) {
		confirmDialog.dismiss();
	}
}
