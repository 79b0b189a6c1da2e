package com.hd.wiwi;

import java.io.IOException;

import android.os.Message;

import com.hd.net.ApiListener;
import com.net.http.ApiResult;

/** Posts a room request's result to the room as Message{what, arg1, obj = ApiResult}. */
class RoomCallback implements ApiListener {
	final LivingRoomActivity host;
	final int what;
	final int arg1;

	RoomCallback(LivingRoomActivity host, int what, int arg1) {
		this.host = host;
		this.what = what;
		this.arg1 = arg1;
	}

	private void post(ApiResult result) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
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
