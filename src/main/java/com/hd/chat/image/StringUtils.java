/*
 * Thin forwarders: string emptiness goes to StringUtil and system-user checks go to
 * ImageLoadManager, plus a check of an int id.
 */
package com.hd.chat.image;

import com.hd.helper.ImageLoadManager;
import com.hd.util.StringUtil;

/**
 * String checks of the chat and account code; the bodies live in com.hd.util.StringUtil.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return StringUtil.isEmpty(s);
	}

	/** A user id is empty when it is 0 (nobody logged in). */
	public static boolean isEmpty(int id) {
		// Only 0 is empty here, so negative ids count as present, although hidesAvatar treats them
		// as system users.
		return id == 0;
	}

	public static boolean isBlank(int id) {
		return isEmpty(id);
	}

	/** System users are shown without the avatar tag. */
	public static boolean hidesAvatar(int userId) {
		return ImageLoadManager.isSystemUser(userId);
	}
}
