/*
 * Binds SongInfo items to item_song rows and tracks selection for batch edits. Selection lives in
 * each SongInfo's selected flag, so it follows the song through list changes; editMode only
 * controls whether the check boxes show. removeSelected drops flagged songs from the shared list.
 * Comment taps go to PersonInfoActivity with a map tag holding the page name and song id.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hd.model.SongInfo;
import com.hd.view.SongListPage;
import com.hd.wiwi.PersonInfoActivity;
import com.hd.wiwi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Song rows: name, singer and comment count, with a check mark in edit mode. It changes the list
 * it was given, which SongListPage reads back for the selected ids.
 */
public class SongAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List items;
	private boolean editMode = false;

	public SongAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void addItems(List list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	/** Toggles the song at position and shows the check marks. */
	public void changeSelected(int position) {
		// Any toggle turns edit mode on; only exitEditMode turns it off, and it leaves the flags
		// as they are.
		editMode = true;
		SongInfo song = (SongInfo) items.get(position);
		song.selected = !song.selected;
		notifyDataSetChanged();
	}

	public void selectAll() {
		setAllSelected(true);
	}

	public void unselectAll() {
		setAllSelected(false);
	}

	private void setAllSelected(boolean selected) {
		for (Object song : items)
			((SongInfo) song).selected = selected;
		notifyDataSetChanged();
	}

	public void removeSelected() {
		// Selected songs are collected first and removed in one call, because removing from items
		// while iterating over it would throw ConcurrentModificationException.
		List removed = new ArrayList();
		for (Object song : items) {
			if (((SongInfo) song).selected)
				removed.add(song);
		}
		items.removeAll(removed);
		notifyDataSetChanged();
	}

	public void exitEditMode() {
		editMode = false;
		notifyDataSetChanged();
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
		SongInfo song = (SongInfo) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
			// Set only on new views; recycled rows keep it, and the tag refreshed below tells
			// which song was tapped.
			convertView.findViewById(R.id.btn_comment).setOnClickListener(this);
		}
		((TextView) convertView.findViewById(R.id.song_name)).setText(song.name);
		((TextView) convertView.findViewById(R.id.song_singer)).setText(song.singer);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.song_check);
		// Visibility and checked state are set on every bind, so a recycled row never shows
		// another song's mark.
		check.setVisibility(editMode ? View.VISIBLE : View.GONE);
		check.setChecked(song.selected);
		TextView comment = (TextView) convertView.findViewById(R.id.btn_comment);
		comment.setText(String.valueOf(song.commentCount));
		// Uses the same keys as the album rows' tag, with SongListPage.pageName and the song id as
		// values.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ext_normal", SongListPage.pageName);
		map.put("ext_normal2", song.id);
		comment.setTag(map);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (context instanceof PersonInfoActivity)
			((PersonInfoActivity) context).btnClick(v);
	}
}
