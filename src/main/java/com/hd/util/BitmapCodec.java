/*
 * Base64-encodes bytes into a single line, as NO_WRAP leaves out line breaks.
 */
package com.hd.util;

import android.util.Base64;

/**
 * Text form of picture bytes for upload.
 */
public class BitmapCodec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
