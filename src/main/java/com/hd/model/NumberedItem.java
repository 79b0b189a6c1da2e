/*
 * Pairs a shown number with a title for one popup row.
 */
package com.hd.model;

/** A row of a numbered list popup. */
public class NumberedItem {
	public int number;
	public String title;

	public NumberedItem(int number, String title) {
		this.number = number;
		this.title = title;
	}
}
