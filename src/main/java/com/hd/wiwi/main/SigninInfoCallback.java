/*
 * Chooses the message code per reply instead of using a fixed one, so the fragment's handlers
 * never have to check success again.
 */
package com.hd.wiwi.main;

import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.wiwi.HostCallback;
import com.net.http.ApiResult;

/**
 * Reply to requestSigninStatus: a good reply goes to handleUserSign (103), a failed one to
 * handleSigninStatus (102), which shows why.
 */
class SigninInfoCallback extends HostCallback {

	SigninInfoCallback(FragmentDefaultMain fragment) {
		super(fragment, 102);
	}

	@Override
	protected int what(ApiResult result) {
		boolean ok = ResultChecker.isResultOk(result) && ResultChecker.isResponseOk((ApiResponse) result.data);
		// The fallback is the code stored by the constructor, 102.
		return ok ? 103 : what;
	}
}
