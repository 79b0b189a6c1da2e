package com.hd.dialog;

import android.view.View;

/** Closes the reward dialog, then runs the caller's action if there is one. */
class RewardConfirmListener implements View.OnClickListener {
	final RewardDialog dialog;
	final View.OnClickListener func;

	RewardConfirmListener(RewardDialog dialog, View.OnClickListener func) {
		this.dialog = dialog;
		this.func = func;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (func != null)
			func.onClick(v);
	}
}
