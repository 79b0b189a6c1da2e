/*
 * Callback that receives the position and the item of the numbered-list row the user picked.
 */
package com.hd.callback;

import com.hd.model.NumberedItem;

/**
 * Told which row of a numbered list was picked.
 */
public interface ItemCallback {
	void onItemSelected(int index, NumberedItem item);
}
