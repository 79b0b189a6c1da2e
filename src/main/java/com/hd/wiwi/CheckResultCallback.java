/*
 * Moves each reply onto the UI thread before it is shown, and treats a failure as a reply with
 * code -1 and null data.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * Shows a reply's message (or the failure toast) through CheckResultRunnable. Nothing in the app
 * creates one yet.
 */
class CheckResultCallback extends CallSystem<ApiResult> {
	final BaseActivity activity;

	CheckResultCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		activity.runOnUiThread(new CheckResultRunnable(this, result));
	}

	@Override
	protected void doFailed() {
		// Goes through doProcess, so a subclass's override also handles failures.
		doProcess(1, new ApiResult(-1, null));
	}
}
