/*
 * Hands the comment post's outcome to the trend screen; a failed request becomes an ApiResult with
 * code -1 and no data, so the activity never gets a null result.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * The comment post's answer, handed to OrgTrendActivity.onCommentPosted (a failed request as code -1).
 */
class TrendPostCallback extends CallSystem<ApiResult> {
	final OrgTrendActivity activity;

	TrendPostCallback(OrgTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		activity.onCommentPosted(result);
	}

	@Override
	protected void doFailed() {
		activity.onCommentPosted(new ApiResult(-1, null));
	}
}
