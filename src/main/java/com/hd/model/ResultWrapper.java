/*
 * Digs data.result.cards out of a keyword reply and appends each card as a VideoEntry. When result
 * or cards is missing the cards list stays empty, and result itself is never null.
 */
package com.hd.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wall part of a keyword list reply: data {"result":{"cards":[VideoEntry...]}}.
 */
public class ResultWrapper {
	public Result result = new Result();

	public ResultWrapper(JSONObject data) {
		JSONObject json = data.optJSONObject("result");
		JSONArray array = json == null ? null : json.optJSONArray("cards");
		for (int i = 0; array != null && i < array.length(); i++)
			result.cards.add(new VideoEntry(array.optJSONObject(i)));
	}

	public static class Result {
		public LinkedList cards = new LinkedList();
	}
}
