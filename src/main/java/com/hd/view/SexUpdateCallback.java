/*
 * Takes its host from the confirm listener, so the reply reaches the ProfileView that listener
 * belongs to.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * Sex update reply for ProfileView (message 104).
 */
class SexUpdateCallback extends HostCallback {
	SexUpdateCallback(SexConfirmListener listener) {
		super(listener.profileView, 104);
	}
}
