/*
 * Each method receives the whole Comment, so the receiver reads names or ids from it rather than
 * from the tapped text.
 */
package com.hd.view;

import com.hd.model.Comment;

/**
 * Taps on the parts of a comment line in SNSTextView: its author, the user it replies to, its
 * text.
 */
public interface SpanClickListener {
	void onUserClick(Comment comment);

	void onToUserClick(Comment comment);

	void onCommentClick(Comment comment);
}
