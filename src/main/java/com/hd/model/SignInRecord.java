/*
 * Reads a day number and a status from one record; missing keys read as 0, which is not the signed
 * status.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One day of a month's sign-in record: status 2 = signed.
 */
public class SignInRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	public int day;
	public int status;

	public SignInRecord(JSONObject json) {
		day = json.optInt("day");
		status = json.optInt("status");
	}
}
