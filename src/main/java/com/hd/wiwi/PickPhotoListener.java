/*
 * Passes request code 1, so the gallery result can be told apart from the camera's code 3.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * The photo sheet's gallery button of AlbumActivity (request 1).
 */
class PickPhotoListener implements View.OnClickListener {
	final AlbumActivity activity;

	PickPhotoListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickImage(1);
	}
}
