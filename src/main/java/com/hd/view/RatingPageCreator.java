/*
 * A ListPageView fixed to mode 2 for the category given as kind, built for the session user.
 */
package com.hd.view;

import com.hd.wiwi.MvApplication;

/**
 * A rating page: the follow ranking of one category (kinds 2..5), a ListPageView in mode 2.
 */
public class RatingPageCreator extends ListPageView {

	public RatingPageCreator(MViewPager pager, int kind) {
		// The user id is read from the session once, here, when the page is made.
		super(pager, kind, 2, MvApplication.getInstance().getUserInfo().userId);
	}
}
