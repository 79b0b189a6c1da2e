/*
 * Reads one list video from JSON, with missing texts as empty strings and missing ids as 0. It is
 * Serializable so the whole entry can be passed as an intent extra.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A video in a list (cover imageUrl, stream url); the video screen gets it as the "ext_normal" extra.
 */
public class VideoEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public int videoId;
	public String url;
	public String title;
	public String imageUrl;
	/** A live anchor's room (opened instead of the video), or a user's profile; 0 if none. */
	public int roomId, userId;

	public VideoEntry(JSONObject json) {
		videoId = json.optInt("videoId");
		// url is the stream address and imageUrl the cover; both are empty, not null, when
		// missing.
		url = json.optString("url");
		title = json.optString("title");
		imageUrl = json.optString("imageUrl");
		roomId = json.optInt("roomId");
		userId = json.optInt("userId");
	}
}
