/*
 * Sets CommentActivity's page counter back to 1 and asks for that page, 16 comments. The footer
 * listener's next increment then asks for page 2 again.
 */
package com.hd.wiwi;

import com.hd.api.ApiClient;
import com.hd.view.MyListView;

/**
 * Pull-down on the comment list: reloads page 1, answered as what 1001.
 */
class CommentHeaderRefreshListener implements MyListView.OnHeaderRefreshListener {
	final CommentActivity activity;

	CommentHeaderRefreshListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(MyListView view) {
		activity.page = 1;
		ApiClient.getComments(activity.targetId, activity.targetType, 1, 16, new HostCallback(activity, 1001));
	}
}
