/*
 * Parses a page's items array into SongInfo objects in order; a missing array leaves the list
 * empty.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of songs: data {"items":[SongInfo...]}.
 */
public class SongList {
	public List items = new ArrayList();

	public SongList(JSONObject data) {
		JSONArray array = data.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(new SongInfo(array.optJSONObject(i)));
	}
}
