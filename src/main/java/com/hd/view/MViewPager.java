/*
 * A plain ViewPager subclass with both standard constructors, so it can be built in code or
 * inflated from XML.
 */
package com.hd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager; the pages hold it to switch pages.
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
