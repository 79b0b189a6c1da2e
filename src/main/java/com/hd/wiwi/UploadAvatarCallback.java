/*
 * Only fixes message code 102 for HostCallback to deliver.
 */
package com.hd.wiwi;

/**
 * Avatar upload reply for PersonInfoActivity (message 102).
 */
class UploadAvatarCallback extends HostCallback {
	UploadAvatarCallback(PersonInfoActivity activity) {
		super(activity, 102);
	}
}
