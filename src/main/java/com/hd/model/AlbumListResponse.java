/*
 * Turns the albums array of a reply's data into Album photos in order; an absent array gives an
 * empty list, never null.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of album photos: data {"albums":[Album...]}. list is the same list.
 */
public class AlbumListResponse {
	public List albums = new ArrayList();
	/**
	 * Shares the one list object with albums rather than copying it.
	 */
	public List list = albums;

	public AlbumListResponse(JSONObject data) {
		JSONArray array = data.optJSONArray("albums");
		for (int i = 0; array != null && i < array.length(); i++)
			albums.add(new Album(array.optJSONObject(i)));
	}
}
