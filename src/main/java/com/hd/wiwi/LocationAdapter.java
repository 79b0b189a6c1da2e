/*
 * Shows the strings of the activity's cities array as plain one-line rows, so a row position
 * indexes that same array.
 */
package com.hd.wiwi;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row per city name of the picker.
 */
class LocationAdapter extends ArrayAdapter<String> {
	final LocationActivity activity;

	LocationAdapter(LocationActivity activity, Context context) {
		super(context, android.R.layout.simple_list_item_1, activity.cities);
		this.activity = activity;
	}
}
