/*
 * Changes only the runnable: the inherited doFailed calls doProcess, which dispatches to this
 * override, so failures also show through CheckResultRunnable2.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;

/**
 * CheckResultCallback that shows the reply through CheckResultRunnable2.
 */
class CheckResultCallback2 extends CheckResultCallback {
	CheckResultCallback2(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		activity.runOnUiThread(new CheckResultRunnable2(this, result));
	}
}
