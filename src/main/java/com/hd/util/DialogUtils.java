/*
 * Builds and shows each AlertDialog at once on the given context; a button with a null listener
 * only dismisses the dialog.
 */
package com.hd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple notice and share prompts.
 */
public class DialogUtils {

	/** Shows the notice text under the tips title. */
	public static void showNotice(Context context, String notice, String tips) {
		new AlertDialog.Builder(context).setTitle(tips).setMessage(notice)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Shows alertMsg; confirming shares shareMsg through the share sheet. */
	public static void showShareDialog(final Activity activity, String alertMsg, final String shareMsg) {
		// The click listener holds the activity, so sharing starts from it only after the user
		// confirms; cancel only dismisses.
		new AlertDialog.Builder(activity).setMessage(alertMsg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ShareUtil.share(activity, KeyboardUtil.getAppName(), shareMsg, null, null);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
