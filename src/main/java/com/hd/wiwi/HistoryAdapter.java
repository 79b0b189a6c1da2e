package com.hd.wiwi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.model.VideoEntry;

import java.util.List;

/**
 * The watched videos, one title per row.
 */
class HistoryAdapter extends BaseAdapter {
	final Context context;
	final HistoryActivity activity;
	List items;

	HistoryAdapter(Context context, HistoryActivity activity, List items) {
		this.context = context;
		this.activity = activity;
		this.items = items;
	}

	void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		((TextView) convertView).setText(((VideoEntry) items.get(position)).title);
		return convertView;
	}
}
