package com.hd.wiwi.main;

/**
 * The menu's film page: type "Film".
 */
public class FragmentClassifyMovie extends FragmentClassify {

	public FragmentClassifyMovie() {
		super("Film", 2131427735);
	}
}
