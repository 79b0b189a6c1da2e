package com.hd.wiwi;

/**
 * The next album page, posted to AlbumActivity as what 102.
 */
class MoreCallback extends HostCallback {
	MoreCallback(AlbumActivity activity) {
		super(activity, 102);
	}
}
