/*
 * Mutable static settings read and written across the app; they live only in memory and reset when
 * the process restarts.
 */
package com.hd.config;

/**
 * App-wide settings.
 */
public class AppConfig {
	/** Intent extra key of the UpdateInfo handed to the main screen. */
	public static String updateInfoKey = "update_info";
	/** A forced update cannot be declined. */
	public static boolean forceUpdate = false;
	/** Province chosen by the user. */
	public static String province;
	/** Whether the settings screen shows versionInfo. */
	public static boolean showVersionInfo = false;
	public static String versionInfo = "";
}
