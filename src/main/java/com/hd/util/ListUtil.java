/*
 * Null-safe list checks: a null list counts as empty and has no valid index.
 */
package com.hd.util;

import java.util.List;

public class ListUtil {

	public static boolean isEmpty(List list) {
		return list == null || list.isEmpty();
	}

	public static boolean isValidIndex(List list, int index) {
		return list != null && index >= 0 && index < list.size();
	}
}
