/*
 * Reads the screen width and converts between dp and pixels with the display density, rounding to
 * the nearest pixel.
 */
package com.hd.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion.
 */
public class ScreenUtils {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds: at density 2.75, 10 dp is 27.5 and gives 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int px2dip(Context context, float px) {
		// At density 2.75, 28 px is 10.18 and rounds to 10.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
