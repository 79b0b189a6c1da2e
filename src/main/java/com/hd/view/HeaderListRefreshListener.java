/*
 * Resets paging for HeaderListPanel and requests offset 0.
 */
package com.hd.view;

import com.hd.api.AnchorApi;

/**
 * Header of HeaderListPanel: reloads the first page, which replaces the rows.
 */
class HeaderListRefreshListener implements OnHeaderRefreshListener {
	final HeaderListPanel panel;

	HeaderListRefreshListener(HeaderListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onHeaderRefresh(MyListView view) {
		// Reset first, so the next load-more asks for offset pageSize instead of continuing the
		// old count.
		panel.pageNum = 0;
		AnchorApi.getAnchors(panel.keyword, 0, panel.pageSize, new HeaderListRequestCallback(panel));
	}
}
