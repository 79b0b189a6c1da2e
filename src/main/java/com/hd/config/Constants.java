package com.hd.config;

/**
 * Shared constants.
 */
public class Constants {
	/** Pictures taken for the profile. */
	public static final String imagePath = AppConfig2.IMAGE_DIR;
}
