/*
 * Cancelling the dialog, for example with back, goes on to checkSignin, so a declined update never
 * skips the sign-in check.
 */
package com.hd.wiwi.main;

import android.content.DialogInterface;

/**
 * Cancelling the update prompt goes on to the daily sign-in check, as when there is no update.
 */
class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final FragmentDefaultMain fragment;

	UpdateCancelListener(FragmentDefaultMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.checkSignin();
	}
}
