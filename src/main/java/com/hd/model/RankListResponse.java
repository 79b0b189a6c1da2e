/*
 * Builds five independent lists from data, one per key, each in its own ArrayList so no list
 * shares entries with another. A key that is missing or not an array gives an empty list.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rank lists of users: the wealth ranks by period and a user's follow rank, each under its own
 * key of data.
 */
public class RankListResponse {
	public List dayRank, weekRank, monthRank, totalRank, followRank;

	public RankListResponse(JSONObject data) {
		dayRank = users(data, "dayRank");
		weekRank = users(data, "weekRank");
		monthRank = users(data, "monthRank");
		totalRank = users(data, "totalRank");
		followRank = users(data, "followRank");
	}

	/**
	 * Returns a fresh list on each call. For example, dayRank [a,b] gives two UserInfo objects in
	 * that order, and an absent key gives an empty list.
	 */
	static List users(JSONObject data, String key) {
		List users = new ArrayList();
		JSONArray array = data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++)
			users.add(new UserInfo(array.optJSONObject(i)));
		return users;
	}
}
