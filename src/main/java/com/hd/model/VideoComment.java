/*
 * Keeps the author name and text of a video comment; missing keys read as empty strings.
 */
package com.hd.model;

import org.json.JSONObject;

/**
 * A comment on a video.
 */
public class VideoComment {
	public String userName;
	public String content;

	public VideoComment(JSONObject json) {
		userName = json.optString("userName");
		content = json.optString("content");
	}
}
