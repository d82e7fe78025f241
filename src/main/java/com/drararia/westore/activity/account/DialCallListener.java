/*
 * Opens the phone dialer prefilled with the fragment's mobile field, read at tap time rather than
 * when the listener was built; the call itself is not placed.
 */
package com.drararia.westore.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the partner's mobile.
 */
class DialCallListener implements View.OnClickListener {

	final PartnerDetailFragment fragment;

	DialCallListener(PartnerDetailFragment partnerDetailFragment) {
		fragment = partnerDetailFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.mobile)));
	}
}
