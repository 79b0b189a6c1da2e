/*
 * Gives CardPagerFragment one PagedListPanel per label, all built on the shared pager.
 */
package com.hd.wiwi.main;

import android.view.View;

import com.hd.view.PagedListPanel;

/**
 * Home tab "特色": one page of category items per category (ids 1, 2, ... in label order).
 */
public class FragmentDefFeature extends CardPagerFragment {
	private PagedListPanel[] pages;

	@Override
	String[] labels() {
		return getResources().getStringArray(com.hd.wiwi.R.array.main_feature_labels);
	}

	@Override
	View createPage(int index) {
		if (index == 0) {
			// Sized on the first call, which depends on createPage being called in index order
			// from 0.
			pages = new PagedListPanel[labels().length];
		}
		pages[index] = new PagedListPanel(pager);
		return pages[index].createView(getActivity());
	}

	@Override
	void showPage(int index) {
		// The category id is the page index plus one, so the third label loads category 3.
		pages[index].requestData(index + 1);
	}
}
