/*
 * Clears SinginActivity's rewards list in place, so any code sharing that list sees it empty too.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Confirm button of the reward dialog: the shown rewards are cleared so they are not shown again.
 */
class RewardDialogListener implements View.OnClickListener {
	final SinginActivity activity;

	RewardDialogListener(SinginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rewards.clear();
	}
}
