/*
 * Formats milliseconds: 125000 gives "02:05", and leftover milliseconds are dropped.
 */
package com.hd.util;

public class TimeUtil {

	/** Milliseconds as "mm:ss". */
	public static String formatDuration(int ms) {
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
