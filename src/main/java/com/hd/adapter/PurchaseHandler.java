/*
 * Bound to the looper of the thread that creates it; each message's obj is cast to ApiResult and
 * handed to handleResponse.
 */
package com.hd.adapter;

import android.os.Handler;
import android.os.Message;

import com.net.http.ApiResult;

/** Hands a purchase result to the adapter on the main thread. */
class PurchaseHandler extends Handler {
	final ProductAdapter adapter;

	PurchaseHandler(ProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.handleResponse((ApiResult) msg.obj);
	}
}
