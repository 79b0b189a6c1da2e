/*
 * Called once per release past the header; finish with onHeaderRefreshComplete.
 */
package com.hd.view;

/**
 * Called when a MyListView is pulled down at its top.
 */
public interface OnHeaderRefreshListener {
	void onHeaderRefresh(MyListView view);
}
