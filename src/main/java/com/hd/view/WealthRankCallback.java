package com.hd.view;

/**
 * Wealth rank reply for ListPageView (message 100).
 */
class WealthRankCallback extends MessageCallback {
	WealthRankCallback(ListPageView page) {
		super(page, 100);
	}
}
