package com.hd.wiwi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hd.model.VideoEntry;

/**
 * A history row opens that video again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof VideoEntry)
			activity.startActivity(new Intent(activity, OrgVedioActivity.class).putExtra("ext_normal", (VideoEntry) item));
	}
}
