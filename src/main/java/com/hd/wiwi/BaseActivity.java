/*
 * Subclasses call initTitleBar after setContentView, start requests whose replies come back
 * through dispatchMessage, and override handleMessage to read those replies on the main thread.
 * The remaining methods are aliases: every toast method ends in ToastUtil.show, and every loading
 * or progress method ends in LoadingDialog.
 */
package com.hd.wiwi;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hd.callback.MessageTarget;
import com.hd.chat.image.ToastUtil;
import com.hd.dialog.LoadingDialog;

/**
 * Base of the app's activities: a main-thread Handler feeding handleMessage, the title bar,
 * the loading dialog and toasts.
 */
public class BaseActivity extends Activity implements MessageTarget {
	/** Title text of the title bar; titleView is the same view under another name. */
	protected TextView titleText, titleView;
	/**
	 * Null when the layout has no btnPublish view.
	 */
	protected Button rightButton;
	protected int screenWidth;

	/**
	 * Bound to the main looper, so handleMessage runs on the main thread whichever thread calls
	 * dispatchMessage.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleMessage(msg);
		}
	};

	/** Finds the title bar of the activity's layout; the back button calls onBack(). */
	protected void initTitleBar() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleView = titleText;
		rightButton = (Button) findViewById(R.id.btnPublish);
		View back = findViewById(R.id.btn_back);
		// Layouts without a back button are allowed; the bar then has no back action.
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();
				}
			});
		}
	}

	/** Title-bar back: the same as the Back key, so screens that hand a result back on Back do so here too. */
	public void onBack() {
		onBackPressed();
	}

	/** Hook for replies posted with dispatchMessage; the default ignores them. */
	protected void handleMessage(Message msg) {
	}

	/** Posts the message to the main-thread handler, which hands it to handleMessage. */
	@Override
	public void dispatchMessage(Message msg) {
		// Message.obtain(msg) queues a copy, so the caller's own message object never goes into
		// the queue.
		handler.sendMessage(Message.obtain(msg));
	}

	public void showToast(String text) {
		ToastUtil.show(text);
	}

	public void showToast(int resId) {
		ToastUtil.show(resId);
	}

	public void showToastRes(int resId) {
		showToast(resId);
	}

	public void showMessage(String text) {
		showToast(text);
	}

	public void showLoading(int resId, boolean cancelable, DialogInterface.OnCancelListener l) {
		// The text is resolved here from the resource id; cancelable and the listener go straight
		// to LoadingDialog.
		LoadingDialog.showLoading(this, getString(resId), cancelable, l);
	}

	public void showProgress(int resId, boolean cancelable, DialogInterface.OnCancelListener l) {
		showLoading(resId, cancelable, l);
	}

	public void showProgressDialog(int resId, boolean cancelable, DialogInterface.OnCancelListener l) {
		showLoading(resId, cancelable, l);
	}

	public void dismissLoading() {
		LoadingDialog.dismissLoading();
	}

	public void hideLoading() {
		dismissLoading();
	}

	public void dismissProgress() {
		dismissLoading();
	}

	public void hideProgressDialog() {
		dismissLoading();
	}
}
