package com.hd.view;

import android.os.Message;

import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * Sex update reply for ProfileView (message 104); a failed request posts new ApiResult(-1, null).
 */
class SexUpdateCallback extends CallSystem<ApiResult> {
	final SexConfirmListener listener;

	SexUpdateCallback(SexConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		Message msg = new Message();
		msg.what = 104;
		msg.obj = result;
		listener.profileView.dispatchMessage(msg);
	}

	@Override
	protected void doFailed() {
		doProcess(1, new ApiResult(-1, null));
	}
}
