/*
 * Runs when the sliding menu has finished closing and hides the soft keyboard of whichever view
 * holds focus.
 */
package com.hd.wiwi.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * When the sliding menu closes, a soft keyboard left open from the content is put away.
 */
class MenuClosedListener implements SlidingMenu.OnClosedListener {
	final MainActivity activity;

	MenuClosedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClosed() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
