/*
 * A pull-down on the panel's header restarts paging: the page counter goes back to 0 and the first
 * page is fetched again.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;
import com.hd.api.ApiClient;

/**
 * Header of PagedListPanel: reloads the first 16 rows of the category (message 102).
 */
class PagedListRefreshListener implements OnHeaderRefreshListener {
	final PagedListPanel panel;

	PagedListRefreshListener(PagedListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onHeaderRefresh(MyListView view) {
		// The counter is reset before the request, so later page loads count on from the reloaded
		// first page.
		panel.pageNum = 0;
		ApiClient.getCategoryItems(panel.categoryId, 0, 16, new HostCallback(panel, 102));
	}
}
