/*
 * Submits on any action id or key event, and returning true marks the action handled, so the
 * keyboard does nothing more with it.
 */
package com.hd.wiwi;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The IME action on the confirm-password field submits the form.
 */
class RegisterEditorActionListener implements TextView.OnEditorActionListener {
	final RegisterActivity activity;

	RegisterEditorActionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.submitRegister();
		return true;
	}
}
