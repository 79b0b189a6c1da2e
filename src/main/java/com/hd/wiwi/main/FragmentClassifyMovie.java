/*
 * Lets the platform recreate the film page with its fixed type and title.
 */
package com.hd.wiwi.main;

import com.hd.wiwi.R;

/**
 * The menu's film page: type "Film".
 */
public class FragmentClassifyMovie extends FragmentClassify {

	public FragmentClassifyMovie() {
		super("Film", R.string.menu_film);
	}
}
