/*
 * Pairs each album entry with the image view that PhotoPagerAdapter adds as its page, so a pager
 * position maps straight to its data.
 */
package com.hd.wiwi;

import android.widget.ImageView;

import com.hd.model.Album;

/**
 * One page of PhotoActivity: the photo and the view that shows it.
 */
class PhotoHolder {
	final PhotoActivity activity;
	final ImageView imageView;
	final Album album;

	PhotoHolder(PhotoActivity activity, ImageView imageView, Album album) {
		this.activity = activity;
		this.imageView = imageView;
		this.album = album;
	}
}
