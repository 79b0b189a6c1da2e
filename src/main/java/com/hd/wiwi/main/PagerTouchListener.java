/*
 * Asks the parent views not to intercept while a finger is on the mall pager, and releases them
 * when the gesture ends.
 */
package com.hd.wiwi.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a swipe on the mall pager from being taken by the views around it (the sliding menu);
 * the pager itself still handles the touch.
 */
class PagerTouchListener implements View.OnTouchListener {
	final FragmentMall fragment;

	PagerTouchListener(FragmentMall fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getParent() != null) {
			// Interception is blocked for every action except UP and CANCEL, which end the gesture
			// and hand touches back to the parents.
			v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
					&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		// Returning false leaves the event to the pager's own handling.
		return false;
	}
}
