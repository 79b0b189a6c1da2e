/*
 * Passes Build.MODEL to reSign unchanged; the button reads no other input.
 */
package com.hd.wiwi;

import android.os.Build;
import android.view.View;

/**
 * Sign-in button of the check-in dialog: signs in, sending the phone model as "mobile".
 */
class SignInDialogListener implements View.OnClickListener {
	final SinginActivity activity;

	SignInDialogListener(SinginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reSign(Build.MODEL);
	}
}
