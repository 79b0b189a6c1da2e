/*
 * Cancel-button handler for ActionDialog.
 */
package com.hd.dialog;

import android.view.View;

/** Cancels the dialog whether or not it shows progress, then runs the caller's cancel action if there is one. */
class ProgressCancelClickListener implements View.OnClickListener {
	final ActionDialog dialog;
	final View.OnClickListener func;

	ProgressCancelClickListener(ActionDialog dialog, boolean ifshowpro, View.OnClickListener func) {
		this.dialog = dialog;
		this.func = func;
	}

	@Override
	public void onClick(View v) {
		// Cancels before func runs, the same order CancelClickListener uses; func may be null.
		dialog.cancel();
		if (func != null)
			func.onClick(v);
	}
}
