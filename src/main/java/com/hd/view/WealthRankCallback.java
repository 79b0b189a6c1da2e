/*
 * Ties a ListPageView to the fixed message number under which its rank reply arrives.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * Wealth rank reply for ListPageView (message 100).
 */
class WealthRankCallback extends HostCallback {
	WealthRankCallback(ListPageView page) {
		super(page, 100);
	}
}
