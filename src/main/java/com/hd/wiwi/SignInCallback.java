/*
 * Tags the sign-in reply for SinginActivity's handleMessage, apart from the month records (1001).
 */
package com.hd.wiwi;

/**
 * Sign-in reply (message 10001).
 */
class SignInCallback extends HostCallback {
	SignInCallback(SinginActivity activity) {
		super(activity, 10001);
	}
}
