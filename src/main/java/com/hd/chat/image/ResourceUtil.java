/*
 * Every call goes through the application object returned by MvApplication.getInstance(), so these
 * helpers depend on that instance being set.
 */
package com.hd.chat.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.hd.wiwi.MvApplication;

/**
 * Resources of the app, for code without a Context at hand.
 */
public class ResourceUtil {

	public static Context getContext() {
		return MvApplication.getInstance();
	}

	public static String getString(int resId) {
		return getContext().getString(resId);
	}

	public static Drawable getDrawable(int resId) {
		// Uses the one-argument getDrawable, so the drawable is resolved without a theme.
		return getContext().getResources().getDrawable(resId);
	}

	public static int getDimenPx(int resId) {
		return getContext().getResources().getDimensionPixelSize(resId);
	}

	/** The drawable named name; null if there is none. */
	public static Drawable getDrawableByName(String name) {
		Context c = getContext();
		// getIdentifier gives 0 when no drawable has that name in the app's package, and that case
		// is mapped to null.
		int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
		return id == 0 ? null : c.getResources().getDrawable(id);
	}
}
