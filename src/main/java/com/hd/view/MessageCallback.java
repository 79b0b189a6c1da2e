package com.hd.view;

import android.os.Message;

import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * Posts each reply to a page as Message{what, obj = ApiResult}; a failed request posts
 * new ApiResult(-1, null).
 */
class MessageCallback extends CallSystem<ApiResult> {
	final BaseListPage page;
	final int what;

	MessageCallback(BaseListPage page, int what) {
		this.page = page;
		this.what = what;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = result;
		page.dispatchMessage(msg);
	}

	@Override
	protected void doFailed() {
		doProcess(1, new ApiResult(-1, null));
	}
}
