/*
 * Ties an AlbumActivity to the fixed message number its first-page reply uses.
 */
package com.hd.wiwi;

/**
 * The first album page (load or pull-down refresh), posted to AlbumActivity as what 103.
 */
class AlbumListCallback extends HostCallback {
	AlbumListCallback(AlbumActivity activity) {
		super(activity, 103);
	}
}
