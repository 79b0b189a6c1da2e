/*
 * Tags the search reply so SearchActivity's handleMessage can route it.
 */
package com.hd.wiwi;

/**
 * The search reply, posted to SearchActivity as what 101.
 */
class SearchCallback extends HostCallback {
	SearchCallback(SearchActivity activity) {
		super(activity, 101);
	}
}
