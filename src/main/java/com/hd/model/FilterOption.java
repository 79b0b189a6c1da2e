/*
 * Holds only the display name of one filter choice.
 */
package com.hd.model;

/** One choice of a filter grid. */
public class FilterOption {
	public String name;

	public FilterOption(String name) {
		this.name = name;
	}
}
