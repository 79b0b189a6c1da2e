/*
 * Splits each call's outcome into five callbacks: success, business error, HTTP error, an
 * unparsable reply, and a network IOException that carries no ApiResult.
 */
package com.hd.net;

import java.io.IOException;

import com.net.http.ApiResult;

/**
 * Callback of every ApiClient and AnchorApi call, always run on the main thread.
 */
public interface ApiListener {
	/** HTTP 200, JSON reply with confirm 100. */
	void onResult(ApiResult result);

	/** HTTP 200, JSON reply with another confirm. */
	void onBusinessResult(ApiResult result);

	/** Another HTTP status. */
	void onFailure(ApiResult result);

	/** A reply that isn't JSON. */
	void onException(ApiResult result);

	/**
	 * Receives the I/O exception itself, as no reply exists to build a result from.
	 */
	void onNetworkFailure(IOException e);
}
