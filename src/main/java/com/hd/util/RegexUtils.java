/*
 * Compiles the pattern on every call and returns a matcher over the text. An invalid pattern
 * throws PatternSyntaxException.
 */
package com.hd.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

	public static Matcher matcher(String text, String regex) {
		return Pattern.compile(regex).matcher(text);
	}

	public static Matcher getMatcher(String text, String regex) {
		return matcher(text, regex);
	}

	/** True if the pattern occurs in the text. */
	public static boolean find(String text, String regex) {
		// Matches anywhere in the text: find("abc", "b") is true.
		return matcher(text, regex).find();
	}
}
