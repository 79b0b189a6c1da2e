package com.hd.wiwi.main;

/**
 * The menu's model page: type "Model".
 */
public class FragmentClassifyModel extends FragmentClassify {

	public FragmentClassifyModel() {
		super("Model", 2131427522);
	}
}
