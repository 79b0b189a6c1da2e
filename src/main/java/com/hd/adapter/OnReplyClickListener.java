/*
 * CommentAdapter passes the row position and a ReplyItem holding the comment's id.
 */
package com.hd.adapter;

import com.hd.model.ReplyItem;

/**
 * Told when the reply action of a comment row is tapped.
 */
public interface OnReplyClickListener {
	void onReplyClick(int position, ReplyItem reply);
}
