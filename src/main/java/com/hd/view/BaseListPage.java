/*
 * Base for pager pages: subclasses build their view in createView and react to network replies in
 * handleMessage. Replies arrive through dispatchMessage from any thread and are reposted to a
 * handler bound to the main looper, so messages sent this way reach handleMessage on the UI
 * thread. The loading, progress and toast methods are aliases over LoadingDialog and ToastUtil.
 */
package com.hd.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.hd.callback.MessageTarget;
import com.hd.chat.image.ToastUtil;
import com.hd.dialog.LoadingDialog;


/**
 * Base of the page holders put into a pager: createView builds the page, replies posted with
 * dispatchMessage reach handleMessage on the main thread, plus the loading dialog and toasts.
 */
public abstract class BaseListPage implements MessageTarget {

	/**
	 * Bound to the main looper explicitly, so a page can be constructed on any thread and still
	 * deliver on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseListPage.this.handleMessage(msg);
		}
	};

	public abstract View createView(Activity activity);

	public abstract void handleMessage(Message msg);

	/** Hook: finds the page's views, called by createView. */
	protected void initViews() {
	}

	/** Hook: sets up the page's list, called by createView. */
	protected void initList() {
	}

	/** Called when the page's tab is shown: loads its first page once. */
	public void refresh() {
		loadFirstPage();
	}

	/** Hook: pages that load when first shown override it; the others load in createView. */
	public void loadFirstPage() {
	}

	/** Posts the message to the main-thread handler, which hands it to handleMessage. */
	@Override
	public void dispatchMessage(Message msg) {
		// Message.obtain(msg) copies what, the args and obj into a fresh message, so the caller's
		// message can be recycled or reused after this returns.
		handler.sendMessage(Message.obtain(msg));
	}

	public void showLoading(Activity activity, int resId, boolean cancelable,
			DialogInterface.OnCancelListener l) {
		// The string resource is resolved through the given activity before the dialog is shown.
		LoadingDialog.showLoading(activity, activity.getString(resId), cancelable, l);
	}

	public void showProgress(Activity activity, int resId, boolean cancelable,
			DialogInterface.OnCancelListener l) {
		showLoading(activity, resId, cancelable, l);
	}

	public void showLoadingDialog(Activity activity, int resId, boolean cancelable,
			DialogInterface.OnCancelListener l) {
		showLoading(activity, resId, cancelable, l);
	}

	public void dismissLoading() {
		LoadingDialog.dismissLoading();
	}

	public void dismissLoadingDialog() {
		dismissLoading();
	}

	public void dismissProgress() {
		dismissLoading();
	}

	public void hideLoading() {
		dismissLoading();
	}

	public void showToast(String text) {
		ToastUtil.show(text);
	}

	public void showToastRes(int resId) {
		ToastUtil.show(resId);
	}
}
