/*
 * Reuses SearchResultAdapter for the history list; the false third argument turns the row numbers
 * off.
 */
package com.hd.wiwi;

import java.util.List;

import android.content.Context;

import com.hd.adapter.SearchResultAdapter;

/**
 * The watched videos, one title per row: the search result rows without numbers.
 */
class HistoryAdapter extends SearchResultAdapter {

	HistoryAdapter(Context context, HistoryActivity activity, List items) {
		super(context, items, false);
	}
}
