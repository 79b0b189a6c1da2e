/*
 * Delegates to PersonInfoActivity.openAlbum; the request code is all that tells this gallery pick
 * apart from CameraDismissListener's, which passes 2.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Add-photo sheet, second button: gallery pick uploaded as a photo (request 1).
 */
class AlbumDismissListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	AlbumDismissListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAlbum(1);
	}
}
