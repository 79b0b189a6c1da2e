/*
 * Opens PhotoActivity from AlbumActivity's grid with the whole album and the index of the tapped
 * photo.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * A tap on an album photo opens PhotoActivity on the album's photos at that photo.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumActivity activity;

	ItemClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		// The album is copied into a new ArrayList, which is Serializable and can travel as an
		// extra; later changes to activity.albums do not reach the list handed over.
		intent.putExtra("ext_normal", new ArrayList(activity.albums));
		// position indexes that copy, so the viewer opens at the photo that was tapped.
		intent.putExtra("ext_normal2", position);
		activity.startActivity(intent);
	}
}
