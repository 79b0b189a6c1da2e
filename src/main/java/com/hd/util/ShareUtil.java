/*
 * Builds a plain-text ACTION_SEND intent and opens it in a chooser; the WeChat entry reuses that
 * path with the title as subject. measureView runs a measure pass on a detached view so its
 * measured size can be read before it is shown.
 */
package com.hd.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sharing through the system share sheet, and measuring views before layout.
 */
public class ShareUtil {

	/** Shares title, summary and url as text; subject is the sheet's title and the mail subject. */
	public static void share(Activity activity, String subject, String title, String summary, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		StringBuilder text = new StringBuilder();
		// Null and empty parts are skipped and the rest are joined by newlines: title "A", summary
		// null and url "u" give "A\nu".
		for (String part : new String[] { title, summary, url }) {
			if (part != null && part.length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, subject));
	}

	/**
	 * WeChat share (timeline or chat). No WeChat SDK is bundled, so it goes through the system
	 * share sheet like share().
	 */
	public static void wx(Activity activity, boolean timeline, String title, String summary, String url) {
		share(activity, title, title, summary, url);
	}

	/** Measures a view that has not been laid out, so getMeasuredHeight/Width are set. */
	public static void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The parent spec 0 is unspecified, so a fixed width becomes an exact width, while
		// MATCH_PARENT and WRAP_CONTENT leave the width unconstrained.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		// A fixed positive height is kept exactly; otherwise the view takes its natural height.
		int heightSpec = lp.height > 0
				? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
	}
}
