/*
 * Receives the page-1 reload that the audio player asks for after a post, and forwards it to
 * onCommentsRefreshed.
 */
package com.hd.wiwi;

import java.io.IOException;

import com.hd.net.ApiListener;
import com.net.http.ApiResult;

/**
 * Hands page 1 of the comments, asked for again after a post, to the audio player, which
 * replaces its list with it.
 */
public class CommentRefreshCallback implements ApiListener {
	private final OrgAudioActivity activity;

	public CommentRefreshCallback(OrgAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult result) {
		activity.onCommentsRefreshed(result);
	}

	@Override
	public void onBusinessResult(ApiResult result) {
		activity.onCommentsRefreshed(result);
	}

	/**
	 * A failed reply, an exception and a network error all become one result with code -1 and null
	 * data. The player sees a single failure shape, and the original result or exception stops
	 * here.
	 */
	@Override
	public void onFailure(ApiResult result) {
		activity.onCommentsRefreshed(new ApiResult(-1, null));
	}

	@Override
	public void onException(ApiResult result) {
		activity.onCommentsRefreshed(new ApiResult(-1, null));
	}

	@Override
	public void onNetworkFailure(IOException e) {
		activity.onCommentsRefreshed(new ApiResult(-1, null));
	}
}
