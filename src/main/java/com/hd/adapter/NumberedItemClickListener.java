/*
 * Captures the row position at bind time and, on a tap, looks the item up again in the adapter's
 * list to pass with that position to the callback.
 */
package com.hd.adapter;

import android.view.View;

import com.hd.model.NumberedItem;

/** A tapped row goes to the adapter's callback with its item. */
class NumberedItemClickListener implements View.OnClickListener {
	final NumberedListAdapter adapter;
	final int position;

	NumberedItemClickListener(NumberedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onItemSelected(position, (NumberedItem) adapter.items.get(position));
	}
}
