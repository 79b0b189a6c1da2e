/*
 * Maps ApiListener's five callbacks onto two. Both result kinds call doProcess with index 1, and
 * the three failure kinds call doFailed, dropping the failed result or exception.
 */
package com.hd.wiwi;

import java.io.IOException;

import com.hd.net.ApiListener;
import com.net.http.ApiResult;

/**
 * An ApiListener that hands every reply to doProcess(1, result) and every failure to doFailed().
 */
public abstract class CallSystem<T> implements ApiListener {

	protected abstract void doProcess(int index, ApiResult result);

	protected abstract void doFailed();

	@Override
	public void onResult(ApiResult result) {
		doProcess(1, result);
	}

	@Override
	public void onBusinessResult(ApiResult result) {
		// Plain and business results are treated alike, so subclasses cannot tell which kind
		// arrived.
		doProcess(1, result);
	}

	@Override
	public void onFailure(ApiResult result) {
		doFailed();
	}

	@Override
	public void onException(ApiResult result) {
		doFailed();
	}

	@Override
	public void onNetworkFailure(IOException e) {
		doFailed();
	}
}
