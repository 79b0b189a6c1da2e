/*
 * Lets header-refresh success and failure share onRefreshResult, so ColumnListPage needs one code
 * path for replacing its rows.
 */
package com.hd.view;

import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * First page of ColumnListPage, handed to onRefreshResult; a failed request hands
 * new ApiResult(-1, null).
 */
class PageLoadCallback extends CallSystem<ApiResult> {
	final ColumnListPage page;

	PageLoadCallback(ColumnListPage page) {
		this.page = page;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		page.onRefreshResult(result);
	}

	@Override
	protected void doFailed() {
		page.onRefreshResult(new ApiResult(-1, null));
	}
}
