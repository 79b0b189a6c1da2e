/*
 * Ends the city picker and hands the tapped city back to whichever screen started it for a result.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A picked city goes back to the caller as "province" with result 100.
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationActivity activity;

	LocationItemClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The position indexes cities directly because LocationAdapter shows that same array in
		// the same order.
		data.putExtra("province", activity.cities[position]);
		activity.setResult(100, data);
		activity.finish();
	}
}
