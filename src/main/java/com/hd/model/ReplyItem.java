/*
 * Holds only the id of the answered comment, taken from JSON (0 if missing) or given directly.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The comment a reply answers.
 */
public class ReplyItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;

	public ReplyItem(JSONObject json) {
		id = json.optInt("id");
	}

	public ReplyItem(int id) {
		this.id = id;
	}
}
