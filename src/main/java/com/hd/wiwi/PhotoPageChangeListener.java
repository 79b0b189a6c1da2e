/*
 * Keeps PhotoActivity's position and header in step with the pager, reading the page's holder from
 * the activity's holders list by position.
 */
package com.hd.wiwi;

import android.support.v4.view.ViewPager;

/**
 * A new photo page: title, "i/n", comment count, and its full image.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoActivity activity;

	PhotoPageChangeListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.position = position;
		PhotoHolder holder = (PhotoHolder) activity.holders.get(position);
		activity.titleText.setText(holder.album.title);
		// Counted from one for display: page 0 of five photos reads "1/5".
		activity.indexText.setText(position + 1 + "/" + activity.photoList.size());
		activity.commentButton.setText(holder.album.commentCount + "");
		activity.loadPhoto(holder);
	}

	/**
	 * Scroll events are not needed here; only the settled page matters.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
