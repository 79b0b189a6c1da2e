package com.hd.wiwi.main;

import com.hd.wiwi.HostCallback;

/**
 * Reply to requestUserInfo, handled by refreshUserInfo (1002).
 */
class UserInfoCallback extends HostCallback {

	UserInfoCallback(FragmentDefMine fragment) {
		super(fragment, 1002);
	}
}
