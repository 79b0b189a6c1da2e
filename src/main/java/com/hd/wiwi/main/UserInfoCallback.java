package com.hd.wiwi.main;

/**
 * Reply to requestUserInfo, handled by refreshUserInfo (1002).
 */
class UserInfoCallback extends FragmentCallback {

	UserInfoCallback(FragmentDefMine fragment) {
		super(fragment, 1002);
	}
}
