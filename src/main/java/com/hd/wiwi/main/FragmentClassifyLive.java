/*
 * Lets the platform recreate the live page with its fixed type and title.
 */
package com.hd.wiwi.main;

import com.hd.wiwi.R;

/**
 * The menu's live page: type "Hit".
 */
public class FragmentClassifyLive extends FragmentClassify {

	public FragmentClassifyLive() {
		super("Hit", R.string.menu_live);
	}
}
