/*
 * A long press is the way into select mode; after it, the item click listener treats taps as
 * toggles.
 */
package com.hd.view;

import android.view.View;
import android.widget.AdapterView;

import com.hd.model.Album;

/**
 * Long press in PhotoPageView: enters select mode, toggles the photo and shows the bottom bar and
 * the select-all bar (at the top of the grid).
 */
class PhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PhotoPageView page;

	PhotoItemLongClickListener(PhotoPageView page) {
		this.page = page;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		page.inSelectMode = true;
		Album album = (Album) page.photos.get(position);
		album.selected = !album.selected;
		page.photoAdapter.notifyDataSetChanged();
		// Each popup is shown only when it is not already on screen, so further long presses just
		// toggle photos.
		if (!page.sharePopup.isShowing())
			page.sharePopup.show(parent);
		if (!page.selectPopup.isShowing()) {
			int[] location = new int[2];
			// location[1] is the grid's top in window coordinates, which is where the select bar
			// is placed.
			parent.getLocationInWindow(location);
			page.selectPopup.show(parent, location[1]);
		}
		// Returning true consumes the long press, so the item click does not also fire for the
		// same touch.
		return true;
	}
}
