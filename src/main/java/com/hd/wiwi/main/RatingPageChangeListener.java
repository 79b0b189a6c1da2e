/*
 * Passes the new and the old index to updateTabColors, so the previous tab can be reset, and only
 * then stores the new index in FragmentRating.
 */
package com.hd.wiwi.main;

import android.support.v4.view.ViewPager;

/**
 * Follows the rating pager: colours the selected tab and moves the cursor under it (a quarter of the
 * width per tab).
 */
class RatingPageChangeListener implements ViewPager.OnPageChangeListener {
	final FragmentRating fragment;

	RatingPageChangeListener(FragmentRating fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateTabColors(position, fragment.selectedIndex);
		fragment.selectedIndex = position;
		// Multiplication comes first; on a 1080 px wide screen, page 2 puts the cursor at 2 * 1080
		// / 4 = 540 px.
		fragment.cursorImage.setTranslationX(position * fragment.getResources().getDisplayMetrics().widthPixels / 4);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only the settled page matters.
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the settled page matters.
	}
}
