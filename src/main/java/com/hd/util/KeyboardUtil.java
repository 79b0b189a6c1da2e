/*
 * Wraps the input method service to show and hide the keyboard, and reads the app's label and
 * version from the package manager. hideKeyboard(Activity) finds the focused view and passes it to
 * hideKeyboard(Activity, View), which closes the keyboard for that view's window.
 */
package com.hd.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hd.wiwi.MvApplication;

/**
 * Soft keyboard and the installed app's name and version.
 */
public class KeyboardUtil {

	public static void showKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles: it shows a hidden keyboard and hides a shown one, so calling it twice
		// restores the state.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** Hides the keyboard of the focused view, if any. */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideKeyboard(activity, focus);
		}
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the window token is used, so any view in the same window gives the same result.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getAppName() {
		// Uses MvApplication.getInstance() as the context, so no Activity is needed.
		Context c = MvApplication.getInstance();
		return c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so this is rethrown unchecked rather than
			// declared.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}
}
