/*
 * Tagged apart from the register reply (101), so RegisterActivity handles the two steps
 * separately.
 */
package com.hd.wiwi;

/**
 * Reply of the user query after registering (message 102).
 */
class RegisterUserInfoCallback extends HostCallback {
	RegisterUserInfoCallback(RegisterActivity activity) {
		super(activity, 102);
	}
}
