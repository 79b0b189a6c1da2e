/*
 * Only fixes the type argument to null; all binding, tapping and list updates come from
 * ColumnAdapter.
 */
package com.hd.adapter;

import android.content.Context;

import java.util.List;

/**
 * The video rows of a category list: ColumnAdapter without a column type.
 */
public class PagedListAdapter extends ColumnAdapter {

	public PagedListAdapter(Context context, List items) {
		super(context, items, null);
	}
}
