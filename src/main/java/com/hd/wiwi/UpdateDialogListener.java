/*
 * Hands the download address to whichever installed app views it through ACTION_VIEW, so no
 * download happens inside this app.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hd.model.UpdateInfo;

/**
 * Confirm button of the update dialog: opens the new version's download address.
 */
class UpdateDialogListener implements View.OnClickListener {
	final SettingActivity activity;
	final UpdateInfo info;

	UpdateDialogListener(SettingActivity activity, UpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The address is parsed as given, and the system picks the app that opens it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
	}
}
