/*
 * Adds no behaviour; it narrows ConfirmClickListener's constructor to accept only a RewardDialog.
 */
package com.hd.dialog;

import android.view.View;

/** Closes the reward dialog, then runs the caller's action if there is one. */
class RewardConfirmListener extends ConfirmClickListener {

	RewardConfirmListener(RewardDialog dialog, View.OnClickListener func) {
		super(dialog, func);
	}
}
