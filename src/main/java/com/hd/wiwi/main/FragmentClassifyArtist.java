package com.hd.wiwi.main;

/**
 * The menu's artist page: type "Artist".
 */
public class FragmentClassifyArtist extends FragmentClassify {

	public FragmentClassifyArtist() {
		super("Artist", 2131427395);
	}
}
