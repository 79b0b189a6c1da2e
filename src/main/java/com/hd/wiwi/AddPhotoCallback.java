/*
 * Routes the addPhoto reply to an AlbumActivity under a fixed message number.
 */
package com.hd.wiwi;

/**
 * The addPhoto reply (the new photo), posted to AlbumActivity as what 1003.
 */
class AddPhotoCallback extends HostCallback {
	AddPhotoCallback(AlbumActivity activity) {
		super(activity, 1003);
	}
}
