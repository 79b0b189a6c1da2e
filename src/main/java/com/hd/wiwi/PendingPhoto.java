/*
 * A plain mutable holder: path is null and fromCamera is false until something sets them.
 */
package com.hd.wiwi;

/**
 * The photo picked for a trend: its file and whether the camera wrote it (then it is deleted once
 * the post is answered).
 */
class PendingPhoto {
	final AddTrendActivity activity;
	String path;
	boolean fromCamera;

	PendingPhoto(AddTrendActivity activity) {
		this.activity = activity;
	}
}
