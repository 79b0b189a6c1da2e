// Stand-in for Apache HttpCore's org.apache.http.util.EncodingUtils (gone from android.jar since API 23).
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {
	private EncodingUtils() {
	}

	/** The bytes of data in the given charset, or in the default charset when it is unknown. */
	public static byte[] getBytes(String data, String charset) {
		if (data == null) {
			throw new IllegalArgumentException("data may not be null");
		}
		if (charset == null || charset.length() == 0) {
			throw new IllegalArgumentException("charset may not be null or empty");
		}
		try {
			return data.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			return data.getBytes();
		}
	}
}
