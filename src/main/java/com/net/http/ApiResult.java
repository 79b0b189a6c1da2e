/*
 * A plain holder whose code is OK on success and otherwise another status, such as an HTTP code
 * like 404 or -1 for a failed request.
 */
package com.net.http;

/**
 * Outcome of one backend request. code 9999 means the request went through (HTTP 200 with a
 * JSON reply); data then holds the com.hd.model.ApiResponse.
 */
public class ApiResult {
	public static final int OK = 9999;

	public int code;
	public Object data;

	/**
	 * Leaves code 0 and data null.
	 */
	public ApiResult() {
	}

	public ApiResult(int code, Object data) {
		this.code = code;
		this.data = data;
	}
}
