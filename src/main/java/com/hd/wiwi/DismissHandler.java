/*
 * Runs however PersonInfoActivity's photo popup is dismissed, so the overlay never stays on screen
 * after the popup is gone.
 */
package com.hd.wiwi;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the see-through overlay when the photo sheet closes.
 */
class DismissHandler implements PopupWindow.OnDismissListener {
	final PersonInfoActivity activity;

	DismissHandler(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.overlayLayout.setVisibility(View.GONE);
	}
}
