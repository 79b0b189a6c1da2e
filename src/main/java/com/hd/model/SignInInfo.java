/*
 * Builds two lists of SignInRecord from a JSON object, one per month key. A missing key yields an
 * empty list, so both fields are never null after construction.
 */
package com.hd.model;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user's sign-in records: data {"currentMonth":[{day,status}...], "lastMonth":[...]}.
 */
public class SignInInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public LinkedList currentMonth;
	public LinkedList lastMonth;

	public SignInInfo(JSONObject json) {
		currentMonth = records(json.optJSONArray("currentMonth"));
		lastMonth = records(json.optJSONArray("lastMonth"));
	}

	/**
	 * Used for both months so they parse the same way; records keep the array's order.
	 */
	private static LinkedList records(JSONArray array) {
		LinkedList list = new LinkedList();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(new SignInRecord(array.optJSONObject(i)));
		return list;
	}
}
