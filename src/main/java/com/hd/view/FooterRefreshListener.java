/*
 * Loads more rows by page number rather than by offset.
 */
package com.hd.view;

import com.hd.api.AnchorApi;
import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * Footer of ColumnListPage: asks for the next page, which onLoadMoreResult appends.
 */
class FooterRefreshListener implements OnFooterRefreshListener {
	final ColumnListPage page;

	FooterRefreshListener(ColumnListPage page) {
		this.page = page;
	}

	@Override
	public void onFooterRefresh(MyListView view) {
		// Pre-increment: after a header reload sets pageIndex to 0, the first load-more asks for
		// page 1.
		AnchorApi.loadList(page.keyword, ++page.pageIndex, page.pageSize, new CallSystem<ApiResult>() {
			@Override
			protected void doProcess(int index, ApiResult result) {
				page.onLoadMoreResult(result);
			}

			@Override
			protected void doFailed() {
				// A failure becomes ApiResult(-1, null), so onLoadMoreResult handles both outcomes
				// on one path.
				page.onLoadMoreResult(new ApiResult(-1, null));
			}
		});
	}
}
