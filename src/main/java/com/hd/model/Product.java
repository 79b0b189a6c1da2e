/*
 * Reads one mall product from JSON. The price is a whole coin amount, 0 if missing, and either
 * image address is null when its key is absent.
 */
package com.hd.model;

import org.json.JSONObject;

/** A product of the mall, bought with coins. */
public class Product {
	public int id;
	public String name;
	public int price;
	public String iconUrl;
	public String imageUrl;

	public Product(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		price = json.optInt("price");
		iconUrl = json.optString("iconUrl", null);
		imageUrl = json.optString("imageUrl", null);
	}
}
