package com.hd.view;

/**
 * Photo delete reply for PhotoPageView (message 104).
 */
class PhotoDeleteCallback extends MessageCallback {
	PhotoDeleteCallback(PhotoPageView page) {
		super(page, 104);
	}
}
