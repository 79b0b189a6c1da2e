/*
 * Reads one comment from JSON, with missing texts defaulting to empty strings and missing ids to
 * 0, so a top-level comment is recognised by toUserId 0.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One comment. toUserId/toUserName name the author of the comment it replies to (0/empty for a
 * top-level comment).
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	public int commentId;
	public int userId;
	public String userName;
	public int toUserId;
	public String toUserName;
	public String content;

	public Comment(JSONObject json) {
		commentId = json.optInt("commentId");
		userId = json.optInt("userId");
		userName = json.optString("userName", "");
		toUserId = json.optInt("toUserId");
		toUserName = json.optString("toUserName", "");
		content = json.optString("content", "");
	}
}
