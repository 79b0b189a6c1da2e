/*
 * Confirm-button handler for ActionDialog, with one of two modes fixed at construction.
 */
package com.hd.dialog;

import android.view.View;

/**
 * With ifshowpro the dialog stays open and shows its progress bar; otherwise it closes. Then the
 * caller's confirm action runs if there is one.
 */
class ProgressConfirmClickListener implements View.OnClickListener {
	final ActionDialog dialog;
	final boolean ifshowpro;
	final View.OnClickListener func;

	ProgressConfirmClickListener(ActionDialog dialog, boolean ifshowpro, View.OnClickListener func) {
		this.dialog = dialog;
		this.ifshowpro = ifshowpro;
		this.func = func;
	}

	@Override
	public void onClick(View v) {
		// With ifshowpro the dialog stays open with progress shown, so something else has to close
		// it later. Otherwise it is dismissed before func runs.
		if (ifshowpro)
			dialog.showProgress(true);
		else
			dialog.dismiss();
		if (func != null)
			func.onClick(v);
	}
}
