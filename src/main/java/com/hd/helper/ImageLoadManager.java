/*
 * Classifies users by id alone: zero or a negative id means a system sender.
 */
package com.hd.helper;

/**
 * Who gets a user avatar in chat.
 */
public class ImageLoadManager {

	/** Messages of the system carry no real sender id. */
	public static boolean isSystemUser(int id) {
		return id <= 0;
	}
}
