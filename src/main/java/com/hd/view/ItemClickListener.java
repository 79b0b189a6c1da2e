/*
 * Callback interface for menu taps, carrying only an index.
 */
package com.hd.view;

/**
 * A tap on the menu item with the given index.
 */
public interface ItemClickListener {
	void onItemClick(int index);
}
