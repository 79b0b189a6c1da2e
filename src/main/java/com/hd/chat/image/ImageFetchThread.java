/*
 * Background thread that pulls one url through Universal Image Loader so that the file lands in
 * the loader's disk cache.
 */
package com.hd.chat.image;

import com.hd.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Downloads an image into the disk cache, so that a later loadBitmapSync finds it. */
class ImageFetchThread extends Thread {
	/**
	 * Memory caching is off, so prefetching never fills the in-memory cache.
	 */
	static final DisplayImageOptions diskOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).build();

	final String url;

	ImageFetchThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			ImageLoader.getInstance().loadImageSync(url, diskOptions);
		} catch (RuntimeException e) {
			Logger.log("image fetch fail " + url);
		}
	}
}
