/*
 * Caches an album cell's looked-up views, plus the owning ItemListAdapter, so rebinding avoids
 * repeated view lookups.
 */
package com.hd.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of an album cell. */
class ItemViewHolder {
	final ItemListAdapter adapter;
	ImageView imageView, checkView, coverView;
	TextView titleView, countView;
	ImageButton actionButton;

	ItemViewHolder(ItemListAdapter adapter) {
		this.adapter = adapter;
	}
}
