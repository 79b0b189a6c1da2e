package com.hd.wiwi;

import com.pulltorefresh.lib.PullToRefreshGridView;

/**
 * Album grid pulls: down reloads the first page, up loads the next one.
 */
class RefreshListener implements PullToRefreshGridView.OnRefreshListener2 {
	final AlbumActivity activity;

	RefreshListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshGridView view) {
		activity.loadAlbum(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshGridView view) {
		activity.loadMore();
	}
}
