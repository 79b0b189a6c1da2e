/*
 * Takes its host from the listener's activity field and tags the reply for that activity's
 * handleMessage.
 */
package com.hd.wiwi;

/**
 * Sex update reply for NewPersonInfoActivity (message 103).
 */
class SexUpdateCallback extends HostCallback {
	SexUpdateCallback(SubmitOnClickListener listener) {
		super(listener.activity, 103);
	}
}
