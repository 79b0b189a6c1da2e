/*
 * Reacts to KXRelativeLayout's keyboard events and keeps CommentActivity's emoji grid and keyboard
 * apart.
 */
package com.hd.wiwi;

import android.view.View;

import com.hd.view.KXRelativeLayout;

/**
 * The keyboard and the emoji panel never show together; when the keyboard closes while the panel
 * is closed too, the box goes back to plain commenting.
 */
class CommentKeyboardListener implements KXRelativeLayout.OnKeyboardChangeListener {
	final CommentActivity activity;

	CommentKeyboardListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChange(int state) {
		if (state == KXRelativeLayout.KEYBOARD_STATE_SHOW)
			activity.emojiGrid.setVisibility(View.GONE);
		else if (state == KXRelativeLayout.KEYBOARD_STATE_HIDE && activity.emojiGrid.getVisibility() != View.VISIBLE)
			activity.resetInputHint("评论");
	}
}
