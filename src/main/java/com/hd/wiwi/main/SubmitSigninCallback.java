package com.hd.wiwi.main;

/**
 * Reply to postSignin, handled by handleSigninResult (101).
 */
class SubmitSigninCallback extends FragmentCallback {

	SubmitSigninCallback(FragmentDefaultMain fragment) {
		super(fragment, 101);
	}
}
