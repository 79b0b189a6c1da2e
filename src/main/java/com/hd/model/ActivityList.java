/*
 * Copies the activityList array of a reply, in order, into a list of raw JSONObject rows.
 */
package com.hd.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hot activities: data {"activityList":[{"act_name","act_desc","act_img","status","link"}]},
 * kept as the JSON rows.
 */
public class ActivityList {
	public LinkedList activities = new LinkedList();

	public ActivityList(JSONObject data) {
		JSONArray array = data.optJSONArray("activityList");
		// A missing or non-array activityList leaves the list empty; data itself must not be null.
		for (int i = 0; array != null && i < array.length(); i++)
			activities.add(array.optJSONObject(i));
	}
}
