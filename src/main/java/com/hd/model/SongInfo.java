package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A song of a user's song list. selected is the list's edit-mode mark, not server data.
 */
public class SongInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String singer;
	public int commentCount;
	public boolean selected;

	public SongInfo(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		singer = json.optString("singer");
		commentCount = json.optInt("commentCount");
	}
}
