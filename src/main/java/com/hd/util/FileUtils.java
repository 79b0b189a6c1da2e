/*
 * Deletes the file or empty directory at a path; false if it remains.
 */
package com.hd.util;

import java.io.File;

public class FileUtils {

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
