/*
 * Click handler for any Dialog that closes it with dismiss, which, unlike cancel, does not run its
 * cancel listener.
 */
package com.hd.dialog;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog, then runs the caller's confirm action if there is one. */
class ConfirmClickListener implements View.OnClickListener {
	final Dialog dialog;
	final View.OnClickListener func;

	ConfirmClickListener(Dialog dialog, View.OnClickListener func) {
		this.dialog = dialog;
		this.func = func;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// func is optional; when it is null the click only closes the dialog.
		if (func != null)
			func.onClick(v);
	}
}
