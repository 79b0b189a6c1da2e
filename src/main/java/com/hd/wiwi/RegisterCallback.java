/*
 * Tags the register reply so RegisterActivity's handleMessage can route it.
 */
package com.hd.wiwi;

/**
 * Register reply for RegisterActivity (message 101).
 */
class RegisterCallback extends HostCallback {
	RegisterCallback(RegisterActivity activity) {
		super(activity, 101);
	}
}
