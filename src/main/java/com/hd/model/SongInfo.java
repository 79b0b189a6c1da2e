/*
 * Fills the inherited Song fields and the singer from JSON, with missing texts becoming empty
 * strings and missing numbers 0, so it can go straight into the player's list.
 */
package com.hd.model;

import org.json.JSONObject;

/**
 * A song of a user's song list: a Song (id, name, url, commentCount, as the player reads it) with
 * its singer. selected is the list's edit-mode mark, not server data.
 */
public class SongInfo extends Song {
	private static final long serialVersionUID = 1L;

	public String singer;
	public boolean selected;

	public SongInfo(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		url = json.optString("url");
		singer = json.optString("singer");
		commentCount = json.optInt("commentCount");
	}
}
