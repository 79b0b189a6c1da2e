/*
 * Reports to the ProfileView held by the confirm listener, as code 103.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * Nickname update reply for ProfileView (message 103).
 */
class NicknameUpdateCallback extends HostCallback {
	NicknameUpdateCallback(InputConfirmListener listener) {
		super(listener.profileView, 103);
	}
}
