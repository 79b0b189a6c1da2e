/*
 * Extends the album photo with its open type and also reads the same JSON object as a Trend, so
 * the id and commentCount keys fill both views.
 */
package com.hd.model;

import org.json.JSONObject;

/**
 * An album item of a user's trend list. openType tells how it opens (0 and 3: the album detail);
 * trend is the same item as the trend screen reads it.
 */
public class AlbumInfo extends Album {
	private static final long serialVersionUID = 1L;

	public int openType;
	public Trend trend;

	public AlbumInfo(JSONObject json) {
		super(json);
		openType = json.optInt("openType");
		trend = new Trend(json);
	}
}
