/*
 * Calls HistoryActivity's static loadHistory with code 10001, so the answer arrives through the
 * refresh branch and not the first-load one.
 */
package com.hd.wiwi;

import com.hd.view.MyListView;

/**
 * Pull-down on the history list reloads it (what 10001).
 */
class HistoryRefreshListener implements MyListView.OnHeaderRefreshListener {
	final HistoryActivity activity;

	HistoryRefreshListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(MyListView view) {
		HistoryActivity.loadHistory(activity, 10001);
	}
}
