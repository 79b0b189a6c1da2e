/*
 * Tags the add-photo reply so PersonInfoActivity's handleMessage can route it.
 */
package com.hd.wiwi;

/**
 * addPhoto reply for PersonInfoActivity (message 103).
 */
class PersonInfoAddPhotoCallback extends HostCallback {
	PersonInfoAddPhotoCallback(PersonInfoActivity activity) {
		super(activity, 103);
	}
}
