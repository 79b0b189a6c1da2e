/*
 * Both outcomes of the first comments request reach the same activity method, so onCommentsLoaded
 * has to tell success from failure by the result code alone.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * The first comment load of a trend, handed to OrgTrendActivity.onCommentsLoaded (a failed request as code -1).
 */
class TrendCommentsCallback extends CallSystem<ApiResult> {
	final OrgTrendActivity activity;

	TrendCommentsCallback(OrgTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		activity.onCommentsLoaded(result);
	}

	@Override
	protected void doFailed() {
		activity.onCommentsLoaded(new ApiResult(-1, null));
	}
}
