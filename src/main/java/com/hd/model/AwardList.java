/*
 * Parses a room's award rows into Award entries, keeping the array's order, so any largest-first
 * order comes from the reply itself; a missing items array leaves the list empty.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The awards given in a room, largest first: data {"items":[Award...]}.
 */
public class AwardList {
	public List items = new ArrayList();

	public AwardList(JSONObject data) {
		JSONArray array = data.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(new Award(array.optJSONObject(i)));
	}

	/** One giver and the coins given. */
	public static class Award {
		public int userId;
		public String nickname;
		public String avatarUrl;
		public int amount;

		/**
		 * Missing keys give 0 for the id and amount and empty strings for the texts.
		 */
		public Award(JSONObject json) {
			userId = json.optInt("userId");
			nickname = json.optString("nickname");
			avatarUrl = json.optString("avatarUrl");
			amount = json.optInt("amount");
		}
	}
}
