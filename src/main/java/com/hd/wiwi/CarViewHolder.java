/*
 * Holds one car row's views, with a link back to the adapter that fills them.
 */
package com.hd.wiwi;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one car row.
 */
class CarViewHolder {
	final CarListAdapter adapter;
	ImageView icon;
	TextView statusText;
	Button actionButton;

	CarViewHolder(CarListAdapter adapter) {
		this.adapter = adapter;
	}
}
