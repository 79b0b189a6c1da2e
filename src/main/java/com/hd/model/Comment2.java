package com.hd.model;

import org.json.JSONObject;

/**
 * A comment on a video.
 */
public class Comment2 {
	public String userName;
	public String content;

	public Comment2(JSONObject json) {
		userName = json.optString("userName");
		content = json.optString("content");
	}
}
