/*
 * Bridges an API callback to the DelayedRefreshTask's owner, so both success and failure reach one
 * method.
 */
package com.hd.view;

import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * Wall reply of a delayed refresh, handed to the page's onWallResult; a failed request hands
 * new ApiResult(-1, null).
 */
class WallLoadCallback extends CallSystem<ApiResult> {
	final DelayedRefreshTask task;

	WallLoadCallback(DelayedRefreshTask task) {
		this.task = task;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		task.owner.onWallResult(result);
	}

	@Override
	protected void doFailed() {
		// onWallResult must accept null data, which is what every failure delivers.
		task.owner.onWallResult(new ApiResult(-1, null));
	}
}
