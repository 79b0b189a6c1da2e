/*
 * Routes the comment reload that follows a post to its own activity method, separate from the
 * first load, and wraps a failed request as code -1 with null data.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * The comment reload after a post, handed to OrgTrendActivity.onCommentsRefreshed (a failed request as code -1).
 */
class TrendRefreshCallback extends CallSystem<ApiResult> {
	final OrgTrendActivity activity;

	TrendRefreshCallback(OrgTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		activity.onCommentsRefreshed(result);
	}

	@Override
	protected void doFailed() {
		activity.onCommentsRefreshed(new ApiResult(-1, null));
	}
}
