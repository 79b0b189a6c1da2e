package com.hd.view;

/**
 * Sent comment reply for CommentPanel (message 102).
 */
class CommentSendCallback extends MessageCallback {
	CommentSendCallback(CommentPanel page) {
		super(page, 102);
	}
}
