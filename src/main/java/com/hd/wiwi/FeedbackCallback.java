/*
 * FeedBackActivity receives the feedback answer, or a code -1 failure, through its message
 * handler.
 */
package com.hd.wiwi;

/**
 * Feedback reply (message 1001).
 */
class FeedbackCallback extends HostCallback {
	FeedbackCallback(FeedBackActivity activity) {
		super(activity, 1001);
	}
}
