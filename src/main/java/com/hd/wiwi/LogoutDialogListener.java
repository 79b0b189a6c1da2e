/*
 * Replays a click on the settings screen's logout row, so the dialog and the row share one logout
 * path.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Confirm button of the logout dialog: the same logout as the logout row.
 */
class LogoutDialogListener implements View.OnClickListener {
	final SettingActivity activity;

	LogoutDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(activity.findViewById(R.id.logout_item));
	}
}
