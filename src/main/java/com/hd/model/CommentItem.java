/*
 * Pairs the text an emoji inserts with its icon address; getValue returns the same value field.
 */
package com.hd.model;

/**
 * One item of the emoji grid: the text it inserts (e.g. "[#smile#]") and its icon.
 */
public class CommentItem {
	public String value;
	public String iconUrl;

	public CommentItem(String value, String iconUrl) {
		this.value = value;
		this.iconUrl = iconUrl;
	}

	public String getValue() {
		return value;
	}
}
