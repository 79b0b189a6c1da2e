package com.hd.wiwi;

/**
 * addPhoto reply for PersonInfoActivity (message 103).
 */
class DeleteItemCallback extends HostCallback {
	DeleteItemCallback(PersonInfoActivity activity) {
		super(activity, 103);
	}
}
