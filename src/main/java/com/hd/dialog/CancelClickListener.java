/*
 * Click handler that ends an ActionDialog by cancel rather than by dismiss.
 */
package com.hd.dialog;

import android.view.View;

/** Cancels the dialog (its cancel listener runs), then the caller's cancel action if there is one. */
class CancelClickListener implements View.OnClickListener {
	final ActionDialog dialog;
	final View.OnClickListener func;

	CancelClickListener(ActionDialog dialog, View.OnClickListener func) {
		this.dialog = dialog;
		this.func = func;
	}

	@Override
	public void onClick(View v) {
		// The dialog is cancelled before func runs, and a null func is allowed.
		dialog.cancel();
		if (func != null)
			func.onClick(v);
	}
}
