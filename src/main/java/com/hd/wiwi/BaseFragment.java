/*
 * Mirrors BaseActivity's message path for fragments: subclasses build views in initViews, attach
 * listeners in bindListeners and read replies in handleMessage.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.hd.callback.MessageTarget;
import com.hd.chat.image.ToastUtil;

/**
 * Base of the main screen's fragments: a main-thread Handler feeding handleMessage, and toasts.
 */
public abstract class BaseFragment extends Fragment implements MessageTarget {

	/**
	 * A main-looper handler, so replies reach handleMessage on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseFragment.this.handleMessage(msg);
		}
	};

	protected abstract void initViews();

	protected abstract void bindListeners();

	/** Hook for fragments that read saved state; the default has nothing to restore. */
	public void initData(Bundle savedInstanceState) {
	}

	/** Hook called with the arguments before the fragment is shown; the default ignores them. */
	public void onLoadData(Bundle bundle) {
	}

	/** Hook for replies posted with dispatchMessage; the default ignores them. */
	protected void handleMessage(Message msg) {
	}

	/** Posts the message to the main-thread handler, which hands it to handleMessage. */
	@Override
	public void dispatchMessage(Message msg) {
		// Queues a copy of msg, keeping the caller's own message out of the queue.
		handler.sendMessage(Message.obtain(msg));
	}

	public void showToast(int resId) {
		ToastUtil.show(resId);
	}

	public void showToast(String text) {
		ToastUtil.show(text);
	}
}
