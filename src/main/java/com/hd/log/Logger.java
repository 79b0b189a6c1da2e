/*
 * Thin wrapper over android.util.Log at debug level, with "wiwi" as the default tag.
 */
package com.hd.log;

import android.util.Log;

/**
 * Debug logging.
 */
public class Logger {
	private static final String TAG = "wiwi";

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String msg) {
		debug(TAG, msg);
	}
}
