/*
 * Pages HeaderListPanel by offset rather than by page number.
 */
package com.hd.view;

import com.hd.api.AnchorApi;
import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * Footer of HeaderListPanel: asks for the next page (offset pageNum * pageSize), which
 * onRefreshResult appends.
 */
class HeaderListLoadMoreListener implements OnFooterRefreshListener {
	final HeaderListPanel panel;

	HeaderListLoadMoreListener(HeaderListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onFooterRefresh(MyListView view) {
		// Incremented before the request: with pageSize 20, pageNum going from 0 to 1 asks for
		// offset 20.
		panel.pageNum++;
		AnchorApi.getAnchors(panel.keyword, panel.pageNum * panel.pageSize, panel.pageSize,
				new CallSystem<ApiResult>() {
					@Override
					protected void doProcess(int index, ApiResult result) {
						panel.onRefreshResult(result);
					}

					@Override
					protected void doFailed() {
						// A failure becomes ApiResult(-1, null) and goes to the same handler.
						panel.onRefreshResult(new ApiResult(-1, null));
					}
				});
	}
}
