/*
 * Binds the photo page and message number 104 into one callback for a delete request.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * Photo delete reply for PhotoPageView (message 104).
 */
class PhotoDeleteCallback extends HostCallback {
	PhotoDeleteCallback(PhotoPageView page) {
		super(page, 104);
	}
}
