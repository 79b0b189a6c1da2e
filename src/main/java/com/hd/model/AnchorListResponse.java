/*
 * Parses the items array into VideoEntry objects in order, leaving an empty list when data has no
 * such array; list and items are one object, so changes through either show in the other.
 */
package com.hd.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a column or keyword list: data {"items":[VideoEntry...]}. list is the same list
 * under the name the column screen reads.
 */
public class AnchorListResponse {
	public List items = new ArrayList();
	public List list = items;

	public AnchorListResponse(JSONObject data) {
		JSONArray array = data.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(new VideoEntry(array.optJSONObject(i)));
	}
}
