/*
 * The what value lets HistoryActivity tell a first load from a pull-down refresh.
 */
package com.hd.wiwi;

/**
 * The history reply, posted to HistoryActivity as the given what (1001 first load, 10001 refresh).
 */
class HistoryLoadCallback extends HostCallback {
	HistoryLoadCallback(HistoryActivity activity, int what) {
		super(activity, what);
	}
}
