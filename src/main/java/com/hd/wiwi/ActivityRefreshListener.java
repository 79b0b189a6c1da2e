/*
 * Turns the list's header refresh into a reload through HotActivityListActivity.loadActivities.
 */
package com.hd.wiwi;

import com.hd.view.MyListView;

/**
 * Pull-down on the hot-activity list reloads it (what 10001).
 */
class ActivityRefreshListener implements MyListView.OnHeaderRefreshListener {
	final HotActivityListActivity activity;

	ActivityRefreshListener(HotActivityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(MyListView view) {
		// The number 10001 marks this reply as a refresh rather than the first load.
		HotActivityListActivity.loadActivities(activity, 10001);
	}
}
