/*
 * Runs when the comment input is tapped. The emoji grid is hidden first, so it never shares the
 * screen with the keyboard that opens next.
 */
package com.hd.wiwi;

import android.view.View;

import com.hd.util.KeyboardUtil;

/**
 * A tap on the comment box closes the emoji panel and opens the keyboard.
 */
class CommentInputClickListener implements View.OnClickListener {
	final CommentActivity activity;

	CommentInputClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.emojiGrid.setVisibility(View.GONE);
		KeyboardUtil.showKeyboard(activity);
	}
}
