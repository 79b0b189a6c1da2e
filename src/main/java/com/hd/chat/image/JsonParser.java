/*
 * Null-tolerant readers over org.json objects that wrap the optX calls, so a missing key or null
 * data gives null or the given default.
 */
package com.hd.chat.image;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads parts of a reply's data without throwing: a missing part gives null or the default.
 */
public class JsonParser {

	public static JSONObject parseObject(JSONObject data) {
		return data;
	}

	/** The data array of a reply (ApiResponse hands a data array over as {"list": array}). */
	public static JSONArray parseArray(JSONObject data) {
		return data == null ? null : data.optJSONArray("list");
	}

	public static int getInt(JSONObject data, String key, int defaultValue) {
		return data == null ? defaultValue : data.optInt(key, defaultValue);
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		// The array must not be null; an index out of range or an entry that is not an object
		// gives null.
		return array.optJSONObject(index);
	}
}
