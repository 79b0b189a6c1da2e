/*
 * Tags the user-info reply so PersonInfoActivity's handleMessage can tell it apart.
 */
package com.hd.wiwi;

/**
 * User info for PersonInfoActivity (message 1001).
 */
class LoadUserCallback extends HostCallback {
	LoadUserCallback(PersonInfoActivity activity) {
		super(activity, 1001);
	}
}
