/*
 * Binds the photo page to message 103, the number its first-page reply arrives under.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * First photo page of PhotoPageView (message 103).
 */
class PhotoListCallback extends HostCallback {
	PhotoListCallback(PhotoPageView page) {
		super(page, 103);
	}
}
