package com.hd.view;

import android.os.Message;

import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * Nickname update reply for ProfileView (message 103); a failed request posts new ApiResult(-1, null).
 */
class NicknameUpdateCallback extends CallSystem<ApiResult> {
	final InputConfirmListener listener;

	NicknameUpdateCallback(InputConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		Message msg = new Message();
		msg.what = 103;
		msg.obj = result;
		listener.profileView.dispatchMessage(msg);
	}

	@Override
	protected void doFailed() {
		doProcess(1, new ApiResult(-1, null));
	}
}
