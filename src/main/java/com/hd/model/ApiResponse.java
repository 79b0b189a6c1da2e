/*
 * Wraps a backend reply: confirm and message are read once, while the data part is parsed again
 * from the kept text on every getData call. Each call therefore returns a fresh JSONObject, and
 * edits made to it are not kept.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A backend reply: {"confirm":100 on success, "message":"...", "data":...}. It keeps the raw
 * text so that it stays Serializable (it travels in intents).
 */
public class ApiResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public int confirm;
	public String message;
	private final String raw;

	public ApiResponse(JSONObject json) {
		raw = json.toString();
		confirm = json.optInt("confirm");
		message = json.optString("message");
	}

	public String getRaw() {
		return raw;
	}

	/** The reply's data object; a data array comes as {"list": array}. */
	public JSONObject getData() {
		try {
			// Any other data value, or none, yields an empty object, and so does a parse failure;
			// callers never get null.
			Object data = new JSONObject(raw).opt("data");
			if (data instanceof JSONObject)
				return (JSONObject) data;
			JSONObject wrapper = new JSONObject();
			if (data instanceof JSONArray)
				wrapper.put("list", data);
			return wrapper;
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public JSONObject getJson() {
		return getData();
	}

	public JSONObject getBody() {
		return getData();
	}

	public JSONArray getDataArray() {
		// Null when data was absent or an object without a list array. For example, data [1,2]
		// comes back as that array through the list wrapper, and an object data with its own list
		// array is returned as well.
		return getData().optJSONArray("list");
	}
}
