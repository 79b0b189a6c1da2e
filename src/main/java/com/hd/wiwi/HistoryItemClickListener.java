/*
 * Turns a tap on a history row into ActivityUtils.openEntry for that row's item.
 */
package com.hd.wiwi;

import android.view.View;
import android.widget.AdapterView;

import com.hd.chat.image.ActivityUtils;
import com.hd.model.VideoEntry;

/**
 * A history row opens that video or room again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// The item is read from the adapter, so a row whose item is not a VideoEntry, including a
		// null item, does nothing.
		if (item instanceof VideoEntry)
			ActivityUtils.openEntry(activity, (VideoEntry) item);
	}
}
