/*
 * Used by the header refresh. It keeps no state beyond the panel it reports to, so success and
 * failure share one handler.
 */
package com.hd.view;

import com.hd.wiwi.CallSystem;
import com.net.http.ApiResult;

/**
 * First page of HeaderListPanel, handed straight to onLoadResult; a failed request hands
 * new ApiResult(-1, null).
 */
class HeaderListRequestCallback extends CallSystem<ApiResult> {
	final HeaderListPanel panel;

	HeaderListRequestCallback(HeaderListPanel panel) {
		this.panel = panel;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		panel.onLoadResult(result);
	}

	@Override
	protected void doFailed() {
		panel.onLoadResult(new ApiResult(-1, null));
	}
}
