/*
 * Opens WebViewActivity from a list row, passing the title under ext_normal and the URL under
 * ext_normal2.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A hot-activity row opens its page ("link") in the web screen, titled with its name.
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	final HotActivityListActivity activity;

	ActivityItemClickListener(HotActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// getItemAtPosition accounts for header rows, and the instanceof check skips any row whose
		// item is not a JSONObject.
		if (item instanceof JSONObject) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("ext_normal", ((JSONObject) item).optString("act_name"));
			intent.putExtra("ext_normal2", ((JSONObject) item).optString("link"));
			activity.startActivity(intent);
		}
	}
}
