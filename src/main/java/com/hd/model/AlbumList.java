/*
 * Parses a trend page into AlbumInfo items in the array's order; a missing items array leaves an
 * empty list rather than failing.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a user's trends as album items: data {"items":[AlbumInfo...]}. albums is the same
 * list under the name the profile screen reads.
 */
public class AlbumList {
	public List items = new ArrayList();
	/**
	 * Assigned the very same list object as items, so adding through either name shows in both.
	 */
	public List albums = items;

	public AlbumList(JSONObject data) {
		JSONArray array = data.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(new AlbumInfo(array.optJSONObject(i)));
	}
}
