/*
 * Only closes the sex dialog through NewPersonInfoActivity; no choice is sent from here.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Cancel button of the sex dialog: closes it.
 */
class SexDialogListener implements View.OnClickListener {
	final NewPersonInfoActivity activity;

	SexDialogListener(NewPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissSexDialog();
	}
}
