/*
 * Only closes the nickname dialog through NewPersonInfoActivity; this listener sends nothing that
 * was entered.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Cancel button of the nickname dialog: closes it.
 */
class NicknameDialogListener implements View.OnClickListener {
	final NewPersonInfoActivity activity;

	NicknameDialogListener(NewPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissNicknameDialog();
	}
}
