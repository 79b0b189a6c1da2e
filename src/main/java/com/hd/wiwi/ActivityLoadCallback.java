/*
 * A HostCallback for HotActivityListActivity whose message number the caller chooses, so one class
 * serves both loads.
 */
package com.hd.wiwi;

/**
 * The hot-activity reply, posted as the given what (1001 first load, 10001 refresh).
 */
class ActivityLoadCallback extends HostCallback {
	ActivityLoadCallback(HotActivityListActivity activity, int what) {
		super(activity, what);
	}
}
