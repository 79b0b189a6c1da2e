/*
 * A process-wide singleton list: activities add and remove themselves, and finishAll finishes each
 * one and then empties the list.
 */
package com.hd.wiwi;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * The open activities, so that quitting can close them all.
 */
public class ActivityTracker {
	private static final ActivityTracker instance = new ActivityTracker();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void register(Activity activity) {
		// There is no duplicate check, so registering twice needs two unregister calls, since
		// remove drops one entry.
		activities.add(activity);
	}

	public void unregister(Activity activity) {
		activities.remove(activity);
	}

	/** Closes every registered activity. */
	public void finishAll() {
		// Loops over a copy, so an unregister made while finishing cannot disturb the iteration.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
	}
}
