/*
 * Null-safe emptiness check plus HTML escaping for chat markup. formatName escapes a display name,
 * and buildUserLink inserts the id and name into an anchor tag as given.
 */
package com.hd.util;

/**
 * String helpers; com.hd.chat.image.StringUtils delegates here.
 */
public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Escapes text for Html.fromHtml; null gives "". */
	public static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Escapes &, <, > and the double quote; every other char passes through, so "a<b"
			// becomes "a&lt;b".
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** A user's name as shown in chat. */
	public static String formatName(String name) {
		return escapeHtml(name);
	}

	/** &lt;a href="ID"&gt;name&lt;/a&gt;: a tap on the link hands the id to the link listener. */
	public static String buildUserLink(String id, String name) {
		return "<a href=\"" + id + "\">" + name + "</a>";
	}

	public static String toUserLink(String id, String name) {
		return buildUserLink(id, name);
	}
}
