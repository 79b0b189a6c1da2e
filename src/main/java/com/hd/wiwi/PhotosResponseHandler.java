/*
 * Adds one step ahead of HostCallback's usual delivery, so NewPersonInfoActivity's photoLoading is
 * already false when the reply reaches it.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * Album list for the four photo slots (message 10002). The load flag is cleared first, so the loading view closes once all three loads are back.
 */
class PhotosResponseHandler extends HostCallback {
	PhotosResponseHandler(NewPersonInfoActivity activity) {
		super(activity, 10002);
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		((NewPersonInfoActivity) host).photoLoading = false;
		super.doProcess(index, result);
	}
}
