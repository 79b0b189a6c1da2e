/*
 * Builds every app path under one folder on external storage, computed once when the class loads.
 */
package com.hd.config;

import android.os.Environment;

/**
 * Storage paths of the app.
 */
public class StoragePaths {
	/**
	 * The storage root is read only at class load, and no folders are created here.
	 */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/wiwi";
	/** Camera and gallery pictures. */
	public static final String IMAGE_DIR = ROOT_DIR + "/image";
	/** Avatar pictures before upload. */
	public static final String PATH_AVATAR = ROOT_DIR + "/avatar";
	/** The logged-in user, serialized. */
	public static final String userFilePath = ROOT_DIR + "/user.dat";
}
