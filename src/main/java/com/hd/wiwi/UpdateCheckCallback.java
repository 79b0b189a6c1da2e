/*
 * Only fixes message code 102; HostCallback does all the forwarding.
 */
package com.hd.wiwi;

/**
 * Update check reply for SettingActivity (message 102).
 */
class UpdateCheckCallback extends HostCallback {
	UpdateCheckCallback(SettingActivity activity) {
		super(activity, 102);
	}
}
