/*
 * Runs on every touch event, not only the first press, so the keyboard is hidden again for each
 * move of a gesture.
 */
package com.hd.wiwi;

import android.view.MotionEvent;
import android.view.View;

import com.hd.util.InputMethodUtil;

/**
 * A touch on the song screen hides the soft keyboard; the touch goes on to the views.
 */
public class TouchLayoutListener implements View.OnTouchListener {
	private final SongActivity activity;

	public TouchLayoutListener(SongActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodUtil.hideSoftInput(activity);
		return false;
	}
}
