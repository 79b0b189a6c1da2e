/*
 * Only forwards the grid's pull gestures; which page comes next is decided inside AlbumActivity.
 */
package com.hd.wiwi;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Album grid pulls: down reloads the first page, up loads the next one.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final AlbumActivity activity;

	RefreshListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> view) {
		activity.loadAlbum(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> view) {
		activity.loadMore();
	}
}
