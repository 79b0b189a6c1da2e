/*
 * A HostCallback bound to a PagedListPanel with a fixed message number, so its reply reaches that
 * panel.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;

/**
 * First page of PagedListPanel (message 100).
 */
class PagedListRequestCallback extends HostCallback {
	PagedListRequestCallback(PagedListPanel page) {
		super(page, 100);
	}
}
