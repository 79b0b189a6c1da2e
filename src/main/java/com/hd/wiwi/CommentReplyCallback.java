/*
 * Reuses HostCallback with a fixed code, so CommentActivity handles reply answers in the same case
 * as comment posts.
 */
package com.hd.wiwi;

/**
 * The reply post's answer, posted to CommentActivity as what 103 like a comment post.
 */
class CommentReplyCallback extends HostCallback {
	CommentReplyCallback(CommentActivity activity) {
		super(activity, 103);
	}
}
