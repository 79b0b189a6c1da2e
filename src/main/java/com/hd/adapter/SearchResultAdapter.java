/*
 * Binds VideoEntry titles into video_title_item rows, whose root view is the TextView itself.
 * Unlike the other adapters, setData swaps in the given list instead of copying into the old one,
 * so the caller's later changes to that list show on the next refresh.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.model.VideoEntry;
import com.hd.wiwi.R;

import java.util.List;

/**
 * Video rows (search results, watch history), one title per row; with numbered set the rows
 * read "1. title".
 */
public class SearchResultAdapter extends BaseAdapter {
	private final Context context;
	private List items;
	private final boolean numbered;

	public SearchResultAdapter(Context context, List items, boolean numbered) {
		this.context = context;
		this.items = items;
		this.numbered = numbered;
	}

	public void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is allowed and counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.video_title_item, parent, false);
		String title = ((VideoEntry) items.get(position)).title;
		((TextView) convertView).setText(numbered ? (position + 1) + ". " + title : title);
		return convertView;
	}
}
