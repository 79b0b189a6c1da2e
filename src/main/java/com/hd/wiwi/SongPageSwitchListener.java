/*
 * Replaces page 0 with a fresh comment view, then sets a new adapter, because swapping a list
 * entry alone doesn't make the ViewPager rebuild pages it has already created.
 */
package com.hd.wiwi;

import com.hd.adapter.MainPagerAdapter;
import com.hd.callback.PageChangeListener;

/**
 * After a comment is sent on the song screen, builds the comment page again, which reloads its
 * comments so the new one shows.
 */
public class SongPageSwitchListener implements PageChangeListener {
	private final SongActivity activity;

	public SongPageSwitchListener(SongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageChanged() {
		activity.pages.set(0, activity.commentPanel.createView(activity));
		activity.viewPager.setAdapter(new MainPagerAdapter(activity.pages));
	}
}
