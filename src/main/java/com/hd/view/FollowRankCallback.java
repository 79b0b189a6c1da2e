/*
 * Binds a ListPageView and code 100, so callers pass only the page.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * Follow rank reply for ListPageView (message 100).
 */
class FollowRankCallback extends HostCallback {
	FollowRankCallback(ListPageView page) {
		super(page, 100);
	}
}
