/*
 * Passes request code 3, kept apart from the gallery's code 1, so the camera result can be told
 * apart.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * The photo sheet's camera button of AlbumActivity (request 3).
 */
class TakePhotoListener implements View.OnClickListener {
	final AlbumActivity activity;

	TakePhotoListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.takePhoto(3);
	}
}
