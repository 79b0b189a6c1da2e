package com.hd.callback;

/**
 * Receives the raw reply text of a FileUploadTask on the main thread (empty on failure).
 */
public interface ResponseCallback {
	/**
	 * Single method that receives a whole upload reply as one string.
	 */
	void onResponse(String response);
}
