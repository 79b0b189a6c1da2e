/*
 * Builds a themed confirm/cancel dialog from a caller-supplied layout that must contain the
 * dialog_title, dialog_message, dialog_confirm and dialog_cancel views. Two constructors share the
 * same setup, but only the one taking ifshowpro also looks up dialog_progress and dialog_finish
 * and wraps the button callbacks in progress-aware listeners. The progress methods check those
 * fields for null, so on a dialog from the shorter constructor they do nothing. A progress flow is
 * showProgress, then repeated setProgress calls, with setFinishListener wiring the button that
 * replaces the bar at 100.
 */
package com.hd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.hd.wiwi.R;

public class ActionDialog extends Dialog {
	private TextView titleView;
	private TextView messageView;
	private Button confirmButton, cancelButton, finishButton;
	private ProgressBar progressBar;

	public ActionDialog(Context context, int theme, String title, int titleColor, String message,
			int messageColor, int contentView, View.OnClickListener confirmFunc, String confirmWord,
			View.OnClickListener cancelFunc, String cancelWord, boolean cancelable,
			DialogInterface.OnCancelListener dismissListener, boolean ifshowpro) {
		super(context, theme);
		WindowManager.LayoutParams winowParams = getWindow().getAttributes();
		winowParams.windowAnimations = R.style.animDialog;
		// Assignment replaces the window's existing flags with FLAG_DIM_BEHIND alone, which with
		// dimAmount 0.3 darkens the screen behind the dialog.
		winowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		winowParams.dimAmount = 0.3f;
		View windowView = LayoutInflater.from(context).inflate(contentView,
				null);
		titleView = (TextView) windowView
				.findViewById(R.id.dialog_title);
		titleView.setTextColor(context.getResources().getColor(titleColor));
		titleView.setText(title);
		messageView = (TextView) windowView
				.findViewById(R.id.dialog_message);
		messageView.setTextColor(context.getResources().getColor(messageColor));
		// message must be non-null because of trim. A blank message hides the view with INVISIBLE,
		// which keeps its space in the layout.
		if (message.trim().equals("")) {
			messageView.setVisibility(View.INVISIBLE);
		} else
			messageView.setText(message);
		confirmButton = (Button) windowView
				.findViewById(R.id.dialog_confirm);
		confirmButton.setText(confirmWord);
		confirmButton.setOnClickListener(new ProgressConfirmClickListener(this, ifshowpro, confirmFunc));

		cancelButton = (Button) windowView
				.findViewById(R.id.dialog_cancel);
		// cancelable drives both the cancel button and, through setCancelable, whether back-key
		// cancelling is allowed; dismissListener only fires on such a cancel.
		if (cancelable) {
			cancelButton.setText(cancelWord);
			cancelButton.setOnClickListener(new ProgressCancelClickListener(this, ifshowpro, cancelFunc));
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) windowView.findViewById(R.id.dialog_progress);
		// The bar starts at 0 of 100, matching the 0 to 100 clamp in setProgress.
		progressBar.setMax(100);
		progressBar.setProgress(0);
		finishButton = (Button) windowView.findViewById(R.id.dialog_finish);

		this.setCancelable(cancelable);
		if (dismissListener != null) {
			setOnCancelListener(dismissListener);
		}
		setContentView(windowView);
	}

	public ActionDialog(Context context, int theme, String title, int titleColor, String message,
			int messageColor, int contentView, View.OnClickListener confirmFunc, String confirmWord,
			View.OnClickListener cancelFunc, String cancelWord, boolean cancelable,
			DialogInterface.OnCancelListener dismissListener) {
		super(context, theme);
		WindowManager.LayoutParams winowParams = getWindow().getAttributes();
		winowParams.windowAnimations = R.style.animDialog;
		winowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		winowParams.dimAmount = 0.3f;
		View windowView = LayoutInflater.from(context).inflate(contentView,
				null);
		titleView = (TextView) windowView
				.findViewById(R.id.dialog_title);
		titleView.setTextColor(context.getResources().getColor(titleColor));
		titleView.setText(title);
		messageView = (TextView) windowView
				.findViewById(R.id.dialog_message);
		messageView.setTextColor(context.getResources().getColor(messageColor));
		if (message.trim().equals("")) {
			messageView.setVisibility(View.INVISIBLE);
		} else
			messageView.setText(message);
		confirmButton = (Button) windowView
				.findViewById(R.id.dialog_confirm);
		confirmButton.setText(confirmWord);
		// This constructor never assigns progressBar or finishButton, so both stay null.
		confirmButton.setOnClickListener(new ConfirmClickListener(this, confirmFunc));

		cancelButton = (Button) windowView
				.findViewById(R.id.dialog_cancel);
		if (cancelable) {
			cancelButton.setText(cancelWord);
			cancelButton.setOnClickListener(new CancelClickListener(this, cancelFunc));
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		this.setCancelable(cancelable);
		if (dismissListener != null) {
			setOnCancelListener(dismissListener);
		}
		setContentView(windowView);
	}

	/**
	 * 设置进度条,并改变按钮显示
	 */
	public void setProgress(int p, boolean ifRes) {
		// Example: p = 120 clamps to 100 and, since p >= 100, the bar is hidden and the finish
		// button shown. p = -5 clamps to 0 and nothing else changes. With ifRes false the call is
		// ignored.
		if (ifRes && progressBar != null) {
			progressBar.setProgress(p < 0 ? 0 : (p > 100 ? 100 : p));
			if (p >= 100 && finishButton != null) {
				progressBar.setVisibility(View.GONE);
				finishButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置完成按钮事件
	 */
	public void setFinishListener(android.view.View.OnClickListener listener,
			boolean ifRes) {
		if (ifRes && finishButton != null) {
			finishButton.setOnClickListener(listener);
		}
	}

	/**
	 * Also makes the message visible, undoing the INVISIBLE set for a blank message at
	 * construction.
	 */
	public void setMessage(String title) {
		messageView.setText(title);
		messageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示初始进度条
	 */
	public void showProgress(boolean ifRes) {
		// Confirm and cancel are hidden while the bar shows, so the finish button revealed by
		// setProgress becomes the remaining control.
		if (ifRes && progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
	}
}
