/*
 * Hands the answer to AnchorColumnActivity's first-page request, started by HeaderRefreshListener,
 * to onRefreshResult. Success and failure both arrive there, so that one method decides how the
 * outcome is shown.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * Hands the first page of an anchor column to its screen; a failure is handed over as a result
 * with code -1, so the screen still closes its loading dialog and header.
 */
public class ColumnCallback extends CallSystem<ApiResult> {
	private final AnchorColumnActivity activity;

	public ColumnCallback(AnchorColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		activity.onRefreshResult(result);
	}

	@Override
	protected void doFailed() {
		activity.onRefreshResult(new ApiResult(-1, null));
	}
}
