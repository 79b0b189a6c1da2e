/*
 * Delivers the server's answer to a posted comment to the screen that posted it. The constructor
 * used decides the receiver, and success and failure share one path.
 */
package com.hd.wiwi;

import android.os.Message;

import com.net.http.ApiResult;

/**
 * Hands the reply to a posted comment to its screen: the audio player directly, the comment list
 * as what 103. A failure is handed over as a result with code -1.
 */
public class CommentPostCallback extends CallSystem<ApiResult> {
	private OrgAudioActivity audioActivity;
	private CommentActivity commentActivity;

	public CommentPostCallback(OrgAudioActivity activity) {
		audioActivity = activity;
	}

	public CommentPostCallback(CommentActivity activity) {
		commentActivity = activity;
	}

	/**
	 * An instance built for the audio player returns before the Message is built. Every other
	 * instance dispatches to commentActivity without a check, so it needs commentActivity set.
	 */
	private void deliver(ApiResult result) {
		if (audioActivity != null) {
			audioActivity.onCommentPosted(result);
			return;
		}
		Message msg = new Message();
		msg.what = 103;
		msg.obj = result;
		commentActivity.dispatchMessage(msg);
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		deliver(result);
	}

	@Override
	protected void doFailed() {
		deliver(new ApiResult(-1, null));
	}
}
