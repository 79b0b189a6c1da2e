/*
 * Parses the owner's rank items into UserInfo objects in the array's order; a missing array gives
 * an empty list.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A room owner's rank list: data {"items":[UserInfo...]}.
 */
public class RankList {
	public List items = new ArrayList();

	public RankList(JSONObject data) {
		JSONArray array = data.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(new UserInfo(array.optJSONObject(i)));
	}
}
