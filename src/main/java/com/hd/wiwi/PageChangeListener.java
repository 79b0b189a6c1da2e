/*
 * Keeps AnchorFansRankActivity's selectedIndex in step with the pager and moves the indicator from
 * the old tab's slot to the new one.
 */
package com.hd.wiwi;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.hd.util.ScreenUtils;

/**
 * Marks the selected tab of a user's rank lists and slides the indicator under it (four tabs,
 * each a quarter of the screen wide).
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final AnchorFansRankActivity activity;

	public PageChangeListener(AnchorFansRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// For example, a screen 1080 px wide gives 270 px tabs, so going from tab 1 to tab 3
		// animates from x 270 to x 810.
		int tabWidth = ScreenUtils.getScreenWidth(activity) / 4;
		TranslateAnimation animation = new TranslateAnimation(activity.selectedIndex * tabWidth,
				position * tabWidth, 0.0F, 0.0F);
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.indicator.startAnimation(animation);
		activity.updateTabs(position, activity.selectedIndex);
		// Set last, because updateTabs and the animation both need the old index.
		activity.selectedIndex = position;
	}
}
