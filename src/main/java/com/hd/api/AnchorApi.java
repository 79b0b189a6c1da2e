/*
 * Thin wrappers that turn each argument list into key-value pairs for ApiClient.request or post,
 * which build the URL and deliver the reply to the listener on the main thread. Most send the
 * method name as the action; addComment instead posts to postComment.
 */
package com.hd.api;

import com.hd.net.ApiListener;

/**
 * The anchor and video calls, on the same backend and with the same rule as ApiClient: the action
 * is the method's name and the keys are its parameter names.
 */
public class AnchorApi {

	public static void getAnchorColumn(String type, int start, int count, ApiListener listener) {
		ApiClient.request("getAnchorColumn", listener, "type", type, "start", start, "count", count);
	}

	public static void getAnchors(String keyword, int start, int count, ApiListener listener) {
		ApiClient.request("getAnchors", listener, "keyword", keyword, "start", start, "count", count);
	}

	public static void loadList(String keyword, int page, int pageSize, ApiListener listener) {
		ApiClient.request("loadList", listener, "keyword", keyword, "page", page, "pageSize", pageSize);
	}

	public static void getVideoDetail(Object userId, Object videoId, ApiListener listener) {
		ApiClient.request("getVideoDetail", listener, "userId", userId, "videoId", videoId);
	}

	public static void getComments(Object videoId, int page, int pageSize, ApiListener listener) {
		// Sends type as the string video, where ApiClient.getComments sends a number.
		ApiClient.request("getComments", listener, "targetId", videoId, "type", "video", "page", page, "pageSize",
				pageSize);
	}

	public static void likeVideo(Object videoId, Object userId, String token, ApiListener listener) {
		ApiClient.request("likeVideo", listener, "videoId", videoId, "userId", userId, "token", token);
	}

	public static void addComment(Object videoId, Object userId, String token, String content, ApiListener listener) {
		// Sent as a POST form, with replyId always 0.
		ApiClient.post("postComment", listener, "targetId", videoId, "type", "video", "userId", userId, "token", token,
				"content", content, "replyId", 0);
	}
}
