/*
 * Tags the post reply so AddTrendActivity's handleMessage can route it.
 */
package com.hd.wiwi;

/**
 * The addTrend reply, posted to AddTrendActivity as what 1001.
 */
class PublishCallback extends HostCallback {
	PublishCallback(AddTrendActivity activity) {
		super(activity, 1001);
	}
}
