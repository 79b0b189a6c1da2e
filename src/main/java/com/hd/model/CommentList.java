/*
 * Parses a page's comments array into Comment objects in order. All three list fields point to one
 * ArrayList, so an item added through any name appears under the others.
 */
package com.hd.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of comments: data {"comments":[Comment...]}. list and items are the same list.
 */
public class CommentList {
	public ArrayList comments = new ArrayList();
	public ArrayList list = comments;
	public ArrayList items = comments;

	public CommentList(JSONObject data) {
		JSONArray array = data.optJSONArray("comments");
		for (int i = 0; array != null && i < array.length(); i++)
			comments.add(new Comment(array.optJSONObject(i)));
	}
}
