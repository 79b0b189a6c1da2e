/*
 * Reads one gift of the room list from JSON. Missing numbers read as 0, price stays text, and
 * selected is not read from JSON, so it starts false.
 */
package com.hd.model;

import org.json.JSONObject;

/** A gift of the room's gift list. */
public class Gift {
	public int id;
	public String name;
	public String iconUrl;
	public GiftType type;
	public int stock;
	public int freeCount;
	public int version;
	public int currencyId;
	public String price;
	public boolean selected;

	public Gift(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		iconUrl = json.optString("iconUrl", null);
		// Only the exact text "free" gives GiftType.free; any other value, a missing type or
		// "Free" falls back to gift.
		type = "free".equals(json.optString("type")) ? GiftType.free : GiftType.gift;
		stock = json.optInt("stock");
		freeCount = json.optInt("freeCount");
		version = json.optInt("version");
		currencyId = json.optInt("currencyId");
		price = json.optString("price");
	}
}
