/*
 * Only fixes message code 101; HostCallback delivers the reply.
 */
package com.hd.wiwi.main;

import com.hd.wiwi.HostCallback;

/**
 * Reply to postSignin, handled by handleSigninResult (101).
 */
class SubmitSigninCallback extends HostCallback {

	SubmitSigninCallback(FragmentDefaultMain fragment) {
		super(fragment, 101);
	}
}
