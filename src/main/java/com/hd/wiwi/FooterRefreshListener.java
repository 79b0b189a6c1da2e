/*
 * Serves both as the footer trigger and as the listener for the request it starts, so every
 * load-more answer goes back to onLoadMoreResult. First-page loads use ColumnCallback instead.
 */
package com.hd.wiwi;

import java.io.IOException;

import com.hd.api.AnchorApi;
import com.hd.net.ApiListener;
import com.hd.view.MyListView;
import com.hd.view.OnFooterRefreshListener;
import com.net.http.ApiResult;

/**
 * Footer of AnchorColumnActivity: asks for the next page (from offset pageIndex * pageSize),
 * which onLoadMoreResult appends; a failure is handed over as a result with code -1.
 */
class FooterRefreshListener implements OnFooterRefreshListener, ApiListener {
	final AnchorColumnActivity activity;

	FooterRefreshListener(AnchorColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(MyListView view) {
		// pageIndex counts from zero and is shared with HeaderRefreshListener, which resets it to
		// 0. With a page size of 20, the first footer load asks for offset 20 and the second for
		// offset 40.
		activity.pageIndex++;
		AnchorApi.getAnchorColumn(activity.type, activity.pageIndex * activity.pageSize, activity.pageSize, this);
	}

	@Override
	public void onResult(ApiResult result) {
		activity.onLoadMoreResult(result);
	}

	@Override
	public void onBusinessResult(ApiResult result) {
		activity.onLoadMoreResult(result);
	}

	@Override
	public void onFailure(ApiResult result) {
		// A failure, an exception and a network error all reach onLoadMoreResult in the same
		// shape: code -1 with null data.
		activity.onLoadMoreResult(new ApiResult(-1, null));
	}

	@Override
	public void onException(ApiResult result) {
		activity.onLoadMoreResult(new ApiResult(-1, null));
	}

	@Override
	public void onNetworkFailure(IOException e) {
		activity.onLoadMoreResult(new ApiResult(-1, null));
	}
}
