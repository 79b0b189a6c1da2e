/*
 * Lets one input box serve both new comments and replies.
 */
package com.hd.wiwi;

/**
 * What the comment box sends: a new comment, or a reply to the chosen comment.
 */
enum InputMode {
	COMMENT, REPLY
}
