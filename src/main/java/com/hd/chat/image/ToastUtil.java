/*
 * Shows short toasts through the application context, so a caller needs no Activity, only a text
 * or a string resource id.
 */
package com.hd.chat.image;

import android.widget.Toast;

/**
 * Short toasts from anywhere.
 */
public class ToastUtil {

	public static void show(int resId) {
		Toast.makeText(ResourceUtil.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(String text) {
		Toast.makeText(ResourceUtil.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
