package com.hd.view;

/**
 * First page of PagedListPanel (message 100).
 */
class PagedListRequestCallback extends MessageCallback {
	PagedListRequestCallback(PagedListPanel page) {
		super(page, 100);
	}
}
