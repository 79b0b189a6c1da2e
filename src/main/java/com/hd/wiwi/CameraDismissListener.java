/*
 * Delegates to PersonInfoActivity.openAlbum; code 2 tells this avatar pick apart from
 * AlbumDismissListener's photo pick, which passes 1.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Avatar sheet, second button: gallery pick, then crop (request 2).
 */
class CameraDismissListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	CameraDismissListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAlbum(2);
	}
}
