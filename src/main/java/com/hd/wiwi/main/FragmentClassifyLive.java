package com.hd.wiwi.main;

/**
 * The menu's live page: type "Hit".
 */
public class FragmentClassifyLive extends FragmentClassify {

	public FragmentClassifyLive() {
		super("Hit", 2131427494);
	}
}
