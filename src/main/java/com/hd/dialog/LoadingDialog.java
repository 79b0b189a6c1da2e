/*
 * Keeps at most one loading dialog through a static instance. showLoading dismisses the current
 * one, then creates and shows a new one; dismissLoading hides and clears it. The content view and
 * message text view are only set up in onCreate, which runs on the first show.
 */
package com.hd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;
import com.hd.wiwi.R;

public class LoadingDialog extends Dialog {
	private TextView messageView;
	private static LoadingDialog instance;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogTheme);
	}

	public static void dismissLoading() {
		// An instance that was created but never shown is left in place here; the next showLoading
		// replaces it.
		if (instance != null && instance.isShowing()) {
			instance.dismiss();
			instance = null;
		}
	}

	public static void showLoading(Context context, String title,
			boolean cancelable, DialogInterface.OnCancelListener l) {
		dismissLoading();
		instance = new LoadingDialog(context);
		instance.setCancelable(cancelable);
		instance.setOnCancelListener(l);
		try {
			// context must be an Activity that is not finishing. A non-Activity context lands in
			// the ClassCastException branch, and nothing is shown.
			if (context != null && !((Activity) context).isFinishing()) {
				instance.show();
			} else {
				return;
			}
		} catch (ClassCastException e) {
			return;
		}
		// setMessage must follow show, because messageView is only found in onCreate; before that,
		// the null check drops the text.
		instance.setMessage(title);
	}

	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams winowParams = getWindow().getAttributes();
		winowParams.windowAnimations = R.style.animDialog;
		winowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		winowParams.dimAmount = 0.3f;
		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.loading_message);
	}

}
