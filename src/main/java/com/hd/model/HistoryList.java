/*
 * Parses any video list reply into VideoEntry objects in the array's order; a missing items array
 * yields an empty list.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of videos (watch history, search results, a category): data {"items":[VideoEntry...]}.
 */
public class HistoryList {
	public List items = new ArrayList();

	public HistoryList(JSONObject data) {
		JSONArray array = data.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(new VideoEntry(array.optJSONObject(i)));
	}
}
