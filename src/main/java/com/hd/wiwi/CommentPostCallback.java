package com.hd.wiwi;

import java.io.IOException;

import android.os.Message;

import com.hd.net.ApiListener;
import com.net.http.ApiResult;

/**
 * Hands the reply to a posted comment to its screen: the audio player directly, the comment list
 * as what 103. A failure is handed over as a result with code -1.
 */
public class CommentPostCallback implements ApiListener {
	private OrgAudioActivity audioActivity;
	private CommentActivity commentActivity;

	public CommentPostCallback(OrgAudioActivity activity) {
		audioActivity = activity;
	}

	public CommentPostCallback(CommentActivity activity) {
		commentActivity = activity;
	}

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
	public void onResult(ApiResult result) {
		deliver(result);
	}

	@Override
	public void onBusinessResult(ApiResult result) {
		deliver(result);
	}

	@Override
	public void onFailure(ApiResult result) {
		deliver(new ApiResult(-1, null));
	}

	@Override
	public void onException(ApiResult result) {
		deliver(new ApiResult(-1, null));
	}

	@Override
	public void onNetworkFailure(IOException e) {
		deliver(new ApiResult(-1, null));
	}
}
