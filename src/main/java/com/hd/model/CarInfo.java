/*
 * Reads one car's id, remaining days and use status from JSON; each missing key reads as 0.
 */
package com.hd.model;

import org.json.JSONObject;

/**
 * One car (座驾) of the user: remaining days, status 1 = in use.
 */
public class CarInfo {
	public int carId;
	public int remaining;
	public int status;

	public CarInfo(JSONObject json) {
		carId = json.optInt("carId");
		remaining = json.optInt("remaining");
		status = json.optInt("status");
	}
}
