/*
 * Reads the offered version code, its notes and the package address; a missing description becomes
 * empty and a missing downloadUrl stays null.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The newest version the server offers.
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int versionCode;
	public String description;
	/** Where the new package is downloaded from. */
	public String downloadUrl;

	public UpdateInfo(JSONObject json) {
		versionCode = json.optInt("versionCode");
		description = json.optString("description", "");
		downloadUrl = json.optString("downloadUrl", null);
	}
}
