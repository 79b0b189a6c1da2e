/*
 * MyListView calls it at most once until onFooterRefreshComplete.
 */
package com.hd.view;

/**
 * Called when a MyListView is scrolled to its last row and may load more.
 */
public interface OnFooterRefreshListener {
	void onFooterRefresh(MyListView view);
}
