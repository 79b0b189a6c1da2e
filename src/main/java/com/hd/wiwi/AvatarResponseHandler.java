/*
 * Routes the avatar upload reply to a NewPersonInfoActivity under a fixed message number.
 */
package com.hd.wiwi;

/**
 * Avatar upload reply for NewPersonInfoActivity (message 102).
 */
class AvatarResponseHandler extends HostCallback {
	AvatarResponseHandler(NewPersonInfoActivity activity) {
		super(activity, 102);
	}
}
