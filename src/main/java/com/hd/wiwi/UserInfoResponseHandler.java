/*
 * Order matters here: infoLoading is already false when the base class delivers message 1001, so
 * the handler sees this load as finished.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * User info for NewPersonInfoActivity (message 1001). The load flag is cleared first, so the loading view closes once all three loads are back.
 */
class UserInfoResponseHandler extends HostCallback {
	UserInfoResponseHandler(NewPersonInfoActivity activity) {
		super(activity, 1001);
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		((NewPersonInfoActivity) host).infoLoading = false;
		super.doProcess(index, result);
	}
}
