/*
 * Works on FragmentMall's shared fields: it reads cursorImage, cursorOffset and cursorPosition,
 * and replaces cursorAnim and cursorPosition on each selection.
 */
package com.hd.wiwi.main;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

/**
 * Follows the mall pager with the tab colours and slides the cursor under the selected tab (tab
 * mode only: modes 1 and 2 have no tabs).
 */
class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final FragmentMall fragment;

	PagerPageChangeListener(FragmentMall fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// A null cursor means a mode without tabs, so neither the colours nor the cursor change.
		if (fragment.cursorImage == null) {
			return;
		}
		fragment.highlightTab(position, fragment.cursorPosition);
		// Each of the two tabs is half the screen, four cursor offsets wide.
		int step = fragment.cursorOffset * 4;
		// Start and end x are the offset plus the tab index times step; with an offset of 20 px
		// the step is 80, so moving from tab 0 to tab 1 slides from 20 to 100.
		fragment.cursorAnim = new TranslateAnimation(fragment.cursorOffset + fragment.cursorPosition * step,
				fragment.cursorOffset + position * step, 0, 0);
		// fillAfter keeps the cursor at the end position, because the animation does not move the
		// view itself.
		fragment.cursorAnim.setFillAfter(true);
		fragment.cursorAnim.setDuration(300);
		fragment.cursorImage.startAnimation(fragment.cursorAnim);
		// Saved last, because the start position above needs the old value.
		fragment.cursorPosition = position;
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
