/*
 * Starts AnchorColumnActivity's paging over from the first page.
 */
package com.hd.wiwi;

import com.hd.api.AnchorApi;
import com.hd.view.MyListView;
import com.hd.view.OnHeaderRefreshListener;

/**
 * Header of AnchorColumnActivity: reloads the column's first page, which replaces the rows, and
 * lets the footer load more again.
 */
class HeaderRefreshListener implements OnHeaderRefreshListener {
	final AnchorColumnActivity activity;

	HeaderRefreshListener(AnchorColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(MyListView view) {
		// With pageIndex back at 0, the next footer load asks for offset pageSize. canLoadMore is
		// set true again, so the footer can load after the refresh even if the earlier list had
		// stopped it.
		activity.pageIndex = 0;
		view.canLoadMore = true;
		AnchorApi.getAnchorColumn(activity.type, 0, activity.pageSize, new ColumnCallback(activity));
	}
}
