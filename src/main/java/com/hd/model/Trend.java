/*
 * Reads one post from JSON. The nested image is parsed only when an image object is present and
 * stays null otherwise, so image can be null even for a type 4 post.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One trend (a user's post). type 4 carries an image; time is in milliseconds.
 */
public class Trend implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int userId;
	public long time;
	public int type;
	public Image image;
	public String content;
	public int commentCount;

	public Trend(JSONObject json) {
		id = json.optInt("id");
		userId = json.optInt("userId");
		// Read as a long because millisecond times exceed the int range.
		time = json.optLong("time");
		type = json.optInt("type");
		JSONObject img = json.optJSONObject("image");
		image = img == null ? null : new Image(img);
		content = json.optString("content", "");
		commentCount = json.optInt("commentCount");
	}

	public static class Image implements Serializable {
		private static final long serialVersionUID = 1L;

		public int width, height;
		public String url;

		/**
		 * A missing width or height reads as 0 and a missing url as null.
		 */
		public Image(JSONObject json) {
			width = json.optInt("width");
			height = json.optInt("height");
			url = json.optString("url", null);
		}
	}
}
