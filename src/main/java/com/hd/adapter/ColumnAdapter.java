/*
 * Binds VideoEntry items to item_column rows with cover and title, and opens the tapped entry
 * through ActivityUtils. Every update method edits the constructor's list in place. setData is an
 * alias for setItems, and appendData and addData are aliases for addItems.
 */
package com.hd.adapter;

import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.chat.image.ActivityUtils;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.model.VideoEntry;
import com.hd.wiwi.R;

import java.util.List;

/**
 * Video rows (cover and title) of a column, keyword or category list. It changes the list it was
 * given; a tap opens what the row shows (ActivityUtils.openEntry).
 */
public class ColumnAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List items;

	/** The rows look the same for every column type or keyword. */
	public ColumnAdapter(Context context, List items, String type) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List list) {
		// Skips the clear when handed its own list, since clearing first would wipe the only copy
		// before addAll ran.
		if (list != items) {
			items.clear();
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setData(List list) {
		setItems(list);
	}

	public void addItems(List list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void appendData(List list) {
		addItems(list);
	}

	public void addData(List list) {
		addItems(list);
	}

	@Override
	public int getCount() {
		return items.size();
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
		VideoEntry entry = (VideoEntry) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_column, parent, false);
			// One listener per inflated view; the tag set on each bind below decides which entry
			// opens.
			convertView.setOnClickListener(this);
		}
		convertView.setTag(entry);
		ImageLoaderUtil.display(entry.imageUrl, (ImageView) convertView.findViewById(R.id.column_image),
				ImageLoaderUtil.plainOptions);
		((TextView) convertView.findViewById(R.id.column_title)).setText(entry.title);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The context must be an Activity; any other context makes this cast throw.
		ActivityUtils.openEntry((Activity) context, (VideoEntry) v.getTag());
	}
}
