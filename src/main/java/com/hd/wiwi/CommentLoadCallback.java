/*
 * Sends one page of comments to whichever of three receivers this callback was built with. Each
 * constructor sets only its own field, so exactly one receiver is present.
 */
package com.hd.wiwi;

import android.os.Message;

import com.hd.view.CommentPanel;
import com.net.http.ApiResult;

/**
 * Hands a loaded page of comments to its screen: the audio player appends it directly (its
 * handleMessage is the progress ticker), the comment list gets what 102 and the song screen's
 * comment panel what 101. A failure is handed over as a result with code -1.
 */
public class CommentLoadCallback extends CallSystem<ApiResult> {
	private OrgAudioActivity audioActivity;
	private CommentActivity commentActivity;
	private CommentPanel commentPanel;

	public CommentLoadCallback(OrgAudioActivity activity) {
		audioActivity = activity;
	}

	public CommentLoadCallback(CommentActivity activity) {
		commentActivity = activity;
	}

	public CommentLoadCallback(CommentPanel panel) {
		commentPanel = panel;
	}

	/**
	 * The audio player is tested first, then the comment list; any other instance falls through to
	 * the panel.
	 */
	private void deliver(ApiResult result) {
		if (audioActivity != null) {
			audioActivity.onCommentsLoaded(result);
			return;
		}
		Message msg = new Message();
		msg.obj = result;
		if (commentActivity != null) {
			msg.what = 102;
			commentActivity.dispatchMessage(msg);
		} else {
			msg.what = 101;
			commentPanel.dispatchMessage(msg);
		}
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		deliver(result);
	}

	@Override
	protected void doFailed() {
		// A failure goes through the same delivery path as a reply, with code -1 and no data. Each
		// receiver therefore learns of it through the same method or message code as a success.
		deliver(new ApiResult(-1, null));
	}
}
