/*
 * A Universal Image Loader listener that links PhotoActivity's single progress bar to the load of
 * one page.
 */
package com.hd.wiwi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads a photo's full image into its page (tag 100 = full image shown), with the progress bar
 * showing meanwhile.
 */
class ImageLoadCallback implements ImageLoadingListener {
	final PhotoActivity activity;
	final PhotoHolder holder;

	ImageLoadCallback(PhotoActivity activity, PhotoHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure and cancellation only hide the progress bar, so the view keeps its current image
		// and tag.
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Puts the bitmap on the holder's own view, not on the loader's view argument, and marks
		// that view with tag 100.
		holder.imageView.setImageBitmap(loadedImage);
		holder.imageView.setTag(100);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
