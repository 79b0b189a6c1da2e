/*
 * Treats the tallest height it has had as the keyboard-free height and compares each later size
 * change with it. A shorter layout means the keyboard is shown, and the full height means it is
 * hidden. The listener is told only when the state changes, and keyboardState keeps the last state
 * for callers to read.
 */
package com.hd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard shows or hides, judged by its height
 * shrinking or growing back.
 */
public class KXRelativeLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_INIT = -1;
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	public interface OnKeyboardChangeListener {
		void onKeyboardStateChange(int state);
	}

	public int keyboardState = KEYBOARD_STATE_INIT;
	private OnKeyboardChangeListener keyboardListener;
	private int fullHeight;

	public KXRelativeLayout(Context context) {
		super(context);
	}

	public KXRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
		keyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fullHeight = Math.max(fullHeight, h);
		// Skips the first layout (old height 0) and width-only changes. With a full height of
		// 1800, shrinking to 1000 reports SHOW and returning to 1800 reports HIDE.
		if (oldh == 0 || h == oldh) {
			return;
		}
		int state = h < fullHeight ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
		if (state != keyboardState) {
			keyboardState = state;
			if (keyboardListener != null) {
				keyboardListener.onKeyboardStateChange(state);
			}
		}
	}
}
