/*
 * Builds one album photo from JSON using org.json's opt getters, so missing keys give 0, an empty
 * title or null URLs instead of exceptions. The alias fields are copied once here and don't follow
 * later changes.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One photo of a user's album. count is commentCount and coverUrl is thumbUrl under the names the
 * grid and the profile read; selected is the grid's selection state.
 */
public class Album implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String title;
	public int commentCount, count;
	public String imageUrl;
	public String thumbUrl, coverUrl;
	public boolean selected;

	public Album(JSONObject json) {
		id = json.optInt("id");
		title = json.optString("title", "");
		commentCount = json.optInt("commentCount");
		count = commentCount;
		imageUrl = json.optString("imageUrl", null);
		// A missing thumbUrl falls back to imageUrl; both are null when neither key is present.
		thumbUrl = json.optString("thumbUrl", imageUrl);
		coverUrl = thumbUrl;
	}
}
