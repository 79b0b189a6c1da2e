package com.hd.view;

/**
 * Follow rank reply for ListPageView (message 100).
 */
class FollowRankCallback extends MessageCallback {
	FollowRankCallback(ListPageView page) {
		super(page, 100);
	}
}
