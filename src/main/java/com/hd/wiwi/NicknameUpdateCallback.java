/*
 * Takes its host from the listener's activity field and tags the reply for that activity's
 * handleMessage.
 */
package com.hd.wiwi;

/**
 * Nickname update reply for NewPersonInfoActivity (message 104).
 */
class NicknameUpdateCallback extends HostCallback {
	NicknameUpdateCallback(SearchOnClickListener listener) {
		super(listener.activity, 104);
	}
}
