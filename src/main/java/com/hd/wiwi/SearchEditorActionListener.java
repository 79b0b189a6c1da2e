/*
 * Any action id or key event triggers submitSearch, and returning true consumes it, so the
 * keyboard takes no further action.
 */
package com.hd.wiwi;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key in the search box starts the search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.submitSearch();
		return true;
	}
}
