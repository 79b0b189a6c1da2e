/*
 * Order matters here: trendLoading is already false when the base class delivers message 10001, so
 * the handler sees this load as finished.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * Trend list for the album count (message 10001). The load flag is cleared first, so the loading view closes once all three loads are back.
 */
class TrendsResponseHandler extends HostCallback {
	TrendsResponseHandler(NewPersonInfoActivity activity) {
		super(activity, 10001);
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		((NewPersonInfoActivity) host).trendLoading = false;
		super.doProcess(index, result);
	}
}
