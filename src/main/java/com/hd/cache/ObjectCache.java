/*
 * Holds objects by string key in one static map for the process's lifetime; a repeated put
 * replaces the old value, and nothing is removed.
 */
package com.hd.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory by key for the app's lifetime.
 */
public class ObjectCache {
	private static final Map<String, Object> cache = new HashMap<String, Object>();

	public static Object get(String key) {
		return cache.get(key);
	}

	public static void put(String key, Object value) {
		cache.put(key, value);
	}
}
