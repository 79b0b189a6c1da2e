/*
 * Binds Album items to item_album rows, showing cover, title and comment count, and routes comment
 * taps to the hosting screen. The list passed to the constructor is the one that setItems and
 * addItems edit in place, so the caller's list changes too. Each comment button carries a map tag
 * holding the page name and album id, and the screen's click handler reads that tag.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.chat.image.ImageLoaderUtil;
import com.hd.model.Album;
import com.hd.view.TrendListPage;
import com.hd.wiwi.PersonInfoActivity;
import com.hd.wiwi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Album rows (a user's albums, or the album items of a trend list): cover, title and comment
 * count. It changes the list it was given, which its host reads back. On the profile screen the
 * comment count opens the comments through PersonInfoActivity.btnClick.
 */
public class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List items;

	public AlbumAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List list) {
		// Passing the adapter's own list skips the clear; clearing first would empty that list
		// before addAll could copy anything back.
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
		Album item = (Album) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
			// The listener is set once per inflated view and recycled rows keep it; the tag set
			// below tells the handler which album was tapped.
			convertView.findViewById(R.id.btn_comment).setOnClickListener(this);
		}
		ImageLoaderUtil.display(item.imageUrl, (ImageView) convertView.findViewById(R.id.album_image),
				ImageLoaderUtil.plainOptions);
		((TextView) convertView.findViewById(R.id.album_title)).setText(item.title);
		TextView comment = (TextView) convertView.findViewById(R.id.btn_comment);
		comment.setText(String.valueOf(item.commentCount));
		// A fresh map on every bind, so a recycled row never reports the previous album's id.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ext_normal", TrendListPage.pageName);
		map.put("ext_normal2", item.id);
		comment.setTag(map);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Taps on any other host do nothing.
		if (context instanceof PersonInfoActivity)
			((PersonInfoActivity) context).btnClick(v);
	}
}
