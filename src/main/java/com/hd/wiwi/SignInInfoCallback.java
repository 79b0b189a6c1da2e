/*
 * Tags the month-record reply for SinginActivity's handleMessage, apart from sign-in (10001).
 */
package com.hd.wiwi;

/**
 * Month sign-in records (message 1001).
 */
class SignInInfoCallback extends HostCallback {
	SignInInfoCallback(SinginActivity activity) {
		super(activity, 1001);
	}
}
