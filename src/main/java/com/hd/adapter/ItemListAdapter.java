/*
 * Backs a list or grid of Album rows. It holds the caller's list by reference, and every mutator
 * edits that list in place and then calls notifyDataSetChanged so the view re-binds. getView
 * inflates a row once, caches its child views in an ItemViewHolder and sizes the image from the
 * screen width. Each bind then loads the image, fills title and count, and shows or hides the
 * selection overlay from Album.selected.
 */
package com.hd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.chat.image.ImageLoaderUtil;
import com.hd.model.Album;
import com.hd.util.ScreenUtils;
import com.hd.view.PhotoPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.hd.wiwi.R;

public class ItemListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	/**
	 * Set on the first inflate so measureImageHeight runs once; every later row reuses the stored
	 * imageHeight.
	 */
	private boolean sizeMeasured = false;
	private int imageHeight = 0;

	public ItemListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Example with a 1080 px screen and a 10 px album_item_margin: margin = 30, (1080 - 30) * 0.5
	 * = 525, times the factor gives about 395.16, plus 10 is 405.16, truncated to 405. The context
	 * must be an Activity because of the cast.
	 */
	private void measureImageHeight() {
		sizeMeasured = true;
		float margin = 3 * context.getResources().getDimensionPixelSize(
				R.dimen.album_item_margin);
		float itemMargin = context.getResources().getDimensionPixelSize(
				R.dimen.album_item_margin);
		// image height from half of the remaining screen width, plus one margin
		imageHeight = (int) (((ScreenUtils.getScreenWidth((Activity) context)) - margin)
				* 0.5 * 0.7526881694793701 + itemMargin);
	}

	public void removeSelected() {
		// Matches are collected first and removed afterwards, because removing from items inside
		// the for-each would throw ConcurrentModificationException.
		List tmp = new ArrayList();
		for (Album a : (List<Album>) items) {
			if (a.selected)
				tmp.add(a);
		}
		items.removeAll(tmp);
		notifyDataSetChanged();
	}

	public void addItem(Album item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void setItems(List items) {
		// items keeps the constructor's list instance, so this clears and refills it. The argument
		// must be a different list, since passing that same list would empty it before addAll
		// copies anything.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void selectAll() {
		for (Object object : items) {
			((Album) object).selected = true;
		}
		notifyDataSetChanged();
	}

	public void appendItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void deselectAll() {
		for (Object object : items) {
			((Album) object).selected = false;
		}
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
		// The position doubles as the id, so ids shift when rows before it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Album item = (Album) items.get(position);
		ItemViewHolder holder = null;
		// Only a freshly inflated row looks up its children and fixes the image height; a recycled
		// row brings its holder back through the tag.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_album, parent, false);

			if (!sizeMeasured) {
				measureImageHeight();
			}

			holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
			holder.imageView.setLayoutParams(params);
			holder.titleView = (TextView) convertView.findViewById(R.id.album_title);
			holder.countView = (TextView) convertView.findViewById(R.id.btn_comment);
			holder.actionButton = (ImageButton) convertView.findViewById(R.id.album_action);
			holder.checkView = (ImageView) convertView.findViewById(R.id.album_check);
			holder.coverView = (ImageView) convertView.findViewById(R.id.album_cover);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		ImageLoaderUtil.display(item.imageUrl, holder.imageView,
				ImageLoaderUtil.plainOptions);
		holder.titleView.setText(item.title);
		holder.countView.setText(String.valueOf(item.count));

		// page name and item id kept as the tag of the count view
		Map<String, Object> map = new HashMap<String, Object>();
		// A new map is built on every bind so a recycled row carries the id of its current album,
		// not the one it showed before.
		map.put("ext_normal", PhotoPageView.pageName);
		map.put("ext_normal2", item.id);
		holder.countView.setTag(map);
		// Both branches are needed because a recycled row may still show the overlay of the album
		// it displayed before.
		if (item.selected) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.coverView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
			holder.coverView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
