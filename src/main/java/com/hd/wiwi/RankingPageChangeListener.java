/*
 * Keeps RankingActivity's currentTab in step with the pager and moves the cursor from the old
 * tab's slot to the new one.
 */
package com.hd.wiwi;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.hd.util.ScreenUtils;

/**
 * Marks the ranking screen's selected tab and slides the cursor under it (four tabs, each a
 * quarter of the screen wide).
 */
public class RankingPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final RankingActivity activity;

	public RankingPageChangeListener(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// For example, a screen 720 px wide gives 180 px tabs, so going from tab 2 to tab 0
		// animates from x 360 back to x 0.
		int tabWidth = ScreenUtils.getScreenWidth(activity) / 4;
		TranslateAnimation animation = new TranslateAnimation(activity.currentTab * tabWidth,
				position * tabWidth, 0.0F, 0.0F);
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursorView.startAnimation(animation);
		activity.selectTab(position, activity.currentTab);
		// Set last, because selectTab and the animation both read the old tab first.
		activity.currentTab = position;
	}
}
