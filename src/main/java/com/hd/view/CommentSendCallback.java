/*
 * Fixes the page and code 102, so callers need only pass the panel.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * Sent comment reply for CommentPanel (message 102).
 */
class CommentSendCallback extends HostCallback {
	CommentSendCallback(CommentPanel page) {
		super(page, 102);
	}
}
