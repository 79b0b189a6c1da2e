/*
 * Splits success into a transport check and a content check; a result must pass isResultOk before
 * result.data is cast for isResponseOk. The other methods are aliases of these two.
 */
package com.hd.chat.image;

import com.hd.model.ApiResponse;
import com.net.http.ApiResult;

/**
 * The two success checks of a backend call: the request went through, and the reply says so.
 */
public class ResultChecker {

	public static boolean isResultOk(ApiResult result) {
		// Also requires data to be an ApiResponse, so a cast after a true result cannot fail.
		return result != null && result.code == ApiResult.OK && result.data instanceof ApiResponse;
	}

	public static boolean isResponseOk(ApiResponse response) {
		// Only confirm 100 counts as success; any other value or a null reply fails.
		return response != null && response.confirm == 100;
	}

	public static boolean isRequestOk(ApiResult result) {
		return isResultOk(result);
	}

	public static boolean isOk(ApiResult result) {
		return isResultOk(result);
	}

	public static boolean isSuccess(ApiResult result) {
		return isResultOk(result);
	}

	public static boolean isSuccess(ApiResponse response) {
		return isResponseOk(response);
	}

	public static boolean isResponseSuccess(ApiResponse response) {
		return isResponseOk(response);
	}
}
