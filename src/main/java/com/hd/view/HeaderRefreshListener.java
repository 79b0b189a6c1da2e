/*
 * Resets ColumnListPage paging and requests page 0.
 */
package com.hd.view;

import com.hd.api.AnchorApi;

/**
 * Header of ColumnListPage: reloads page 0, which replaces the rows.
 */
class HeaderRefreshListener implements OnHeaderRefreshListener {
	final ColumnListPage page;

	HeaderRefreshListener(ColumnListPage page) {
		this.page = page;
	}

	@Override
	public void onHeaderRefresh(MyListView view) {
		// Reset first, so the next footer load asks for page 1.
		page.pageIndex = 0;
		AnchorApi.loadList(page.keyword, 0, page.pageSize, new PageLoadCallback(page));
	}
}
