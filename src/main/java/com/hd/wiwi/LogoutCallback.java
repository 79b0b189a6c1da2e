/*
 * Tags the logout reply so SettingActivity's handleMessage can route it.
 */
package com.hd.wiwi;

/**
 * Logout reply for SettingActivity (message 101).
 */
class LogoutCallback extends HostCallback {
	LogoutCallback(SettingActivity activity) {
		super(activity, 101);
	}
}
