/*
 * Moves CommentActivity's shared page counter forward and then asks for that page, 16 comments per
 * page. Header and footer loads therefore agree on which page comes next.
 */
package com.hd.wiwi;

import com.hd.api.ApiClient;
import com.hd.view.MyListView;

/**
 * The comment list reached its end: loads the next page, answered as what 101.
 */
class CommentFooterRefreshListener implements MyListView.OnFooterRefreshListener {
	final CommentActivity activity;

	CommentFooterRefreshListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(MyListView view) {
		activity.page++;
		ApiClient.getComments(activity.targetId, activity.targetType, activity.page, 16, new HostCallback(activity, 101));
	}
}
