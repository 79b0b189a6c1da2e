/*
 * Connects the audio player's comment-list footer to reloadComments. That method picks the page to
 * fetch, and this listener keeps no page state of its own.
 */
package com.hd.wiwi;

import com.hd.view.MyListView;

/**
 * Loads the next page of the audio player's comments when its list reaches the last row.
 */
public class CommentRefreshListener implements MyListView.OnFooterRefreshListener {
	private final OrgAudioActivity activity;

	public CommentRefreshListener(OrgAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(MyListView view) {
		activity.reloadComments();
	}
}
