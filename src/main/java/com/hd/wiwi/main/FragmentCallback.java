package com.hd.wiwi.main;

import android.os.Message;

import com.hd.net.ApiListener;
import com.hd.wiwi.BaseFragment;
import com.net.http.ApiResult;

import java.io.IOException;

/**
 * Posts a backend reply to its fragment as Message{what, obj = ApiResult}; a failed request posts
 * ApiResult(-1, null).
 */
class FragmentCallback implements ApiListener {
	final BaseFragment host;
	final int what;

	FragmentCallback(BaseFragment host, int what) {
		this.host = host;
		this.what = what;
	}

	/** The message code for this reply. */
	int what(ApiResult result) {
		return what;
	}

	void post(ApiResult result) {
		Message msg = new Message();
		msg.what = what(result);
		msg.obj = result;
		host.dispatchMessage(msg);
	}

	@Override
	public void onResult(ApiResult result) {
		post(result);
	}

	@Override
	public void onBusinessResult(ApiResult result) {
		post(result);
	}

	@Override
	public void onFailure(ApiResult result) {
		post(result);
	}

	@Override
	public void onException(ApiResult result) {
		post(result);
	}

	@Override
	public void onNetworkFailure(IOException e) {
		post(new ApiResult(-1, null));
	}
}
