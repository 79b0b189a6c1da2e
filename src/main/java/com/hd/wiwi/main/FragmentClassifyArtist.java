/*
 * Lets the platform recreate the artist page with its fixed type and title.
 */
package com.hd.wiwi.main;

import com.hd.wiwi.R;

/**
 * The menu's artist page: type "Artist".
 */
public class FragmentClassifyArtist extends FragmentClassify {

	public FragmentClassifyArtist() {
		super("Artist", R.string.menu_artist);
	}
}
