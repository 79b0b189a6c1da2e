/*
 * Keeps only the image address of a ride item; it is null when the JSON has no imageUrl.
 */
package com.hd.model;

import org.json.JSONObject;

/** An item a user can ride into a room with; its image is shown in the enter message. */
public class ItemInfo {
	public String imageUrl;

	public ItemInfo(JSONObject json) {
		imageUrl = json.optString("imageUrl", null);
	}
}
