/*
 * Thin keyboard helpers for an EditText. Showing focuses the field and asks the input method
 * service. Every hide variant forwards to KeyboardUtil, either for the given field or for
 * whichever view holds focus.
 */
package com.hd.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field; hiding is KeyboardUtil's.
 */
public class InputMethodUtil {

	public static void showKeyboard(Activity activity, EditText edit) {
		// Focus comes first, because the input method only shows for the focused view.
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a request the system may decline.
		imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void setSoftInputShown(boolean shown, Activity activity, EditText edit) {
		if (shown) {
			showKeyboard(activity, edit);
		} else {
			hideKeyboard(activity, edit);
		}
	}

	public static void hideKeyboard(Activity activity, EditText edit) {
		KeyboardUtil.hideKeyboard(activity, edit);
	}

	public static void hideSoftInput(Activity activity, EditText edit) {
		KeyboardUtil.hideKeyboard(activity, edit);
	}

	/**
	 * Hides for the focused view; nothing happens when no view has focus.
	 */
	public static void hideSoftInput(Activity activity) {
		KeyboardUtil.hideKeyboard(activity);
	}

	public static void hide(Activity activity) {
		KeyboardUtil.hideKeyboard(activity);
	}
}
