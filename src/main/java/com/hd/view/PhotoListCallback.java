package com.hd.view;

/**
 * First photo page of PhotoPageView (message 103).
 */
class PhotoListCallback extends MessageCallback {
	PhotoListCallback(PhotoPageView page) {
		super(page, 103);
	}
}
