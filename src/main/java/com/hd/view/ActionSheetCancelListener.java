/*
 * Holds the popup it was made for and dismisses it on any click, whichever view it is attached to.
 */
package com.hd.view;

import android.view.View;

/** The sheet's cancel button closes it. */
class ActionSheetCancelListener implements View.OnClickListener {
	final ActionSheetPopup owner;

	ActionSheetCancelListener(ActionSheetPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
