package com.hd.view;

/**
 * Comment list reply for CommentPanel (message 101).
 */
class CommentLoadCallback extends MessageCallback {
	CommentLoadCallback(CommentPanel page) {
		super(page, 101);
	}
}
