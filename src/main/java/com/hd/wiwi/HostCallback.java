/*
 * Connects CallSystem replies to a MessageTarget's dispatchMessage. The constructor fixes what and
 * arg1, so subclasses only supply the target and the code.
 */
package com.hd.wiwi;

import android.os.Message;

import com.hd.callback.MessageTarget;
import com.net.http.ApiResult;

/**
 * Posts each reply to its screen, fragment or page as Message{what, arg1, obj = ApiResult}; a
 * failed request posts new ApiResult(-1, null), so the failure branch runs and closes the loading
 * view.
 */
public class HostCallback extends CallSystem<ApiResult> {
	final MessageTarget host;
	protected final int what;
	final int arg1;

	public HostCallback(MessageTarget host, int what) {
		this(host, what, 0);
	}

	public HostCallback(MessageTarget host, int what, int arg1) {
		this.host = host;
		this.what = what;
		this.arg1 = arg1;
	}

	/** The message code for this reply. */
	protected int what(ApiResult result) {
		// A subclass can override this hook to pick the code from the reply; this base version
		// ignores the result.
		return what;
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		Message msg = new Message();
		msg.what = what(result);
		msg.arg1 = arg1;
		msg.obj = result;
		host.dispatchMessage(msg);
	}

	@Override
	protected void doFailed() {
		// A failure reuses doProcess with index 1 and a code -1 result, so hosts always receive
		// the same message shape.
		doProcess(1, new ApiResult(-1, null));
	}
}
