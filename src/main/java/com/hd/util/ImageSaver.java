/*
 * Writes a bitmap to a JPEG file and then asks the media scanner to index it. Callers save first
 * and pass the saved file's full path to scanFile.
 */
package com.hd.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.hd.log.Logger;

/**
 * Saves pictures where the gallery finds them.
 */
public class ImageSaver {

	/** Writes the bitmap as JPEG to dir/name; false if it can't be written. */
	public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		// The result is ignored. If the folder is still missing, opening the stream throws and the
		// method returns false.
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			// Quality is 100. try-with-resources closes the stream even when compress fails.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Logger.debug("ImageSaver", "saveBitmap: " + e);
			return false;
		}
	}

	/** Lets the media scanner add the file to the gallery. */
	public static void scanFile(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
	}
}
