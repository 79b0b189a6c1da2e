/*
 * Adds nothing to ImageFetchThread; it runs the same disk-cache download.
 */
package com.hd.chat.image;

/** Downloads a file into the image loader's disk cache, so that a later getCachedFile finds it. */
class FileFetchThread extends ImageFetchThread {
	FileFetchThread(String url) {
		super(url);
	}
}
