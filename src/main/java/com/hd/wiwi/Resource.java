/*
 * Holds action strings only; each is prefixed with the app package so it doesn't collide with
 * other apps' actions.
 */
package com.hd.wiwi;

/**
 * Local broadcast actions between pages and the home screen.
 */
public class Resource {
	/** A user row was tapped; extra "uid". */
	public static final String home_userclick_action = "com.hd.wiwi.home_userclick_action";
	public static final String home_gotoChild_action = "com.hd.wiwi.home_gotoChild_action";
	public static final String album_detail_gotoComment = "com.hd.wiwi.album_detail_gotoComment";
}
