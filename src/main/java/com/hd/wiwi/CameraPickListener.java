/*
 * Delegates to PersonInfoActivity.openCamera; code 4 tells this avatar shot apart from
 * AlbumPickListener's photo shot, which passes 3.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Avatar sheet, first button: camera shot, then crop (request 4).
 */
class CameraPickListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	CameraPickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCamera(4);
	}
}
