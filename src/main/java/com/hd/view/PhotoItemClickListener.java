/*
 * Handles a tap on a photo cell. What it does depends on the page's inSelectMode flag, which the
 * long-press listener sets.
 */
package com.hd.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hd.model.Album;
import com.hd.wiwi.PhotoActivity;

import java.io.Serializable;

/**
 * Tap in PhotoPageView: toggles the photo in select mode, otherwise opens the photos in
 * PhotoActivity at the tapped one.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoPageView page;

	PhotoItemClickListener(PhotoPageView page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (page.inSelectMode) {
			Album album = (Album) page.photos.get(position);
			album.selected = !album.selected;
			// Redraws the grid so the toggled selection shows. The return keeps a tap in select
			// mode from also opening the viewer.
			page.photoAdapter.notifyDataSetChanged();
			return;
		}
		Intent intent = new Intent(page.activity, PhotoActivity.class);
		// The list is cast to Serializable, so page.photos must be a serializable list type or the
		// cast throws ClassCastException.
		intent.putExtra("ext_normal", (Serializable) page.photos);
		intent.putExtra("ext_normal2", position);
		page.activity.startActivity(intent);
	}
}
