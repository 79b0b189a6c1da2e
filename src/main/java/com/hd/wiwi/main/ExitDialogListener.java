/*
 * finishAll is called first, and the main activity is then finished explicitly, whatever the
 * tracker's call covers.
 */
package com.hd.wiwi.main;

import android.view.View;

import com.hd.wiwi.ActivityTracker;

/**
 * The exit dialog's confirm button: closes every open screen, the main screen last, which ends
 * the app.
 */
class ExitDialogListener implements View.OnClickListener {
	final MainActivity activity;

	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityTracker.getInstance().finishAll();
		activity.finish();
	}
}
