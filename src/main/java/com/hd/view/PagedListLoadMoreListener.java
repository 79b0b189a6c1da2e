/*
 * Pages PagedListPanel by offset with a fixed page size of 16.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;
import com.hd.api.ApiClient;

/**
 * Footer of PagedListPanel: asks for the next 16 rows of the category (message 101).
 */
class PagedListLoadMoreListener implements OnFooterRefreshListener {
	final PagedListPanel panel;

	PagedListLoadMoreListener(PagedListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onFooterRefresh(MyListView view) {
		// Incremented first, so pageNum 1 asks for rows from offset 16.
		panel.pageNum++;
		ApiClient.getCategoryItems(panel.categoryId, panel.pageNum * 16, 16,
				new HostCallback(panel, 101));
	}
}
