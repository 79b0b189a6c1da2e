package com.hd.wiwi;

import java.io.IOException;

import com.hd.net.ApiListener;
import com.net.http.ApiResult;

/**
 * Hands the first page of an anchor column to its screen; a failure is handed over as a result
 * with code -1, so the screen still closes its loading dialog and header.
 */
public class ColumnCallback implements ApiListener {
	private final AnchorColumnActivity activity;

	public ColumnCallback(AnchorColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult result) {
		activity.onRefreshResult(result);
	}

	@Override
	public void onBusinessResult(ApiResult result) {
		activity.onRefreshResult(result);
	}

	@Override
	public void onFailure(ApiResult result) {
		activity.onRefreshResult(new ApiResult(-1, null));
	}

	@Override
	public void onException(ApiResult result) {
		activity.onRefreshResult(new ApiResult(-1, null));
	}

	@Override
	public void onNetworkFailure(IOException e) {
		activity.onRefreshResult(new ApiResult(-1, null));
	}
}
