/*
 * Builds one ColumnListPage per label, taking its keyword from a second resource array at the same
 * index, and refreshes a page with a delay whenever it is shown.
 */
package com.hd.wiwi.main;

import android.view.View;

import com.hd.model.ApiResponse;
import com.hd.view.ColumnListPage;

/**
 * Home tab "直播": keyword lists of live videos; the first one carries the wall of cards that
 * MainActivity received as "ext_normal" (none when it is null).
 */
public class FragmentDefLiving extends CardPagerFragment {
	private final ApiResponse wallParam;
	private ColumnListPage[] pages;

	public FragmentDefLiving(ApiResponse argUserInfo) {
		wallParam = argUserInfo;
	}

	@Override
	String[] labels() {
		return getResources().getStringArray(com.hd.wiwi.R.array.main_living_labels);
	}

	@Override
	View createPage(int index) {
		if (index == 0) {
			// Sized from the labels; the keywords array needs at least as many entries, or the
			// lookup below fails.
			pages = new ColumnListPage[labels().length];
		}
		String keyword = getResources().getStringArray(com.hd.wiwi.R.array.main_living_keywords)[index];
		// Only page 0 gets the wall data, which may be null; the other pages use the keyword-only
		// constructor.
		pages[index] = index == 0 ? new ColumnListPage(getActivity(), pager, keyword, wallParam)
				: new ColumnListPage(getActivity(), pager, keyword);
		return pages[index].getView();
	}

	@Override
	void showPage(int index) {
		pages[index].refreshDelayed();
	}
}
