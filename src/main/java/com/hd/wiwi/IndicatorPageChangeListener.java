/*
 * On each page change, slides the indicator from the previously selected tab to the new one and
 * recolours both tabs.
 */
package com.hd.wiwi;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.hd.util.ScreenUtils;

/**
 * Slides the song screen's indicator under the selected tab (each tab is half the screen wide)
 * and colours the tabs.
 */
public class IndicatorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SongActivity activity;

	public IndicatorPageChangeListener(SongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		int tabWidth = ScreenUtils.getScreenWidth(activity) / 2;
		// The start x comes from pendingIndex, the last selected tab, so pendingIndex is updated
		// only after the animation is built. Going from tab 0 to tab 1 on a 720-pixel screen moves
		// from slideOffset to slideOffset + 360.
		activity.indicatorAnimation = new TranslateAnimation(activity.slideOffset + activity.pendingIndex
				* tabWidth, activity.slideOffset + position * tabWidth, 0.0F, 0.0F);
		activity.indicatorAnimation.setFillAfter(true);
		activity.indicatorAnimation.setDuration(300);
		activity.indicatorView.startAnimation(activity.indicatorAnimation);
		// The second argument is the other tab, 1 - position, which holds only while there are
		// exactly two tabs.
		activity.setTabColors(position, 1 - position);
		activity.pendingIndex = position;
	}
}
