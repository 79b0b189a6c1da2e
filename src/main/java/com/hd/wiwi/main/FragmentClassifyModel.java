/*
 * Lets the platform recreate the model page with its fixed type and title.
 */
package com.hd.wiwi.main;

import com.hd.wiwi.R;

/**
 * The menu's model page: type "Model".
 */
public class FragmentClassifyModel extends FragmentClassify {

	public FragmentClassifyModel() {
		super("Model", R.string.menu_model);
	}
}
