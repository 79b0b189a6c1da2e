/*
 * Reads a video's stream address, like state, counts and share texts from JSON; missing texts
 * become empty strings and missing numbers 0.
 */
package com.hd.model;

import org.json.JSONObject;

/**
 * The detail of a video: where it streams from, whether the user likes it, the counts and the
 * share texts. duration is in seconds.
 */
public class VideoDetail {
	public String videoUrl;
	/**
	 * An int flag rather than a boolean; a missing key reads as 0.
	 */
	public int liked;
	public int likeCount;
	public int commentCount;
	public String title;
	public String summary;
	public String shareUrl;
	public int duration;

	public VideoDetail(JSONObject json) {
		videoUrl = json.optString("videoUrl");
		liked = json.optInt("liked");
		likeCount = json.optInt("likeCount");
		commentCount = json.optInt("commentCount");
		title = json.optString("title");
		summary = json.optString("summary");
		shareUrl = json.optString("shareUrl");
		duration = json.optInt("duration");
	}
}
