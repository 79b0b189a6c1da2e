package com.hd.config;

/**
 * Shared constants.
 */
public class Constants {
	/** Pictures taken for the profile. */
	public static final String imagePath = StoragePaths.IMAGE_DIR;
}
