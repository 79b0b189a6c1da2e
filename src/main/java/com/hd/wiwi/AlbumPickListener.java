/*
 * Delegates to PersonInfoActivity.openCamera; code 3 tells this shot apart from
 * CameraPickListener's, which passes 4.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Add-photo sheet, first button: camera shot uploaded as a photo (request 3).
 */
class AlbumPickListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	AlbumPickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCamera(3);
	}
}
