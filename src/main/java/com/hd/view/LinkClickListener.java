/*
 * Callback that receives the tapped view and the link's href text.
 */
package com.hd.view;

import android.view.View;

/** Told the text (the href) of a tapped LinkSpan. */
public interface LinkClickListener {
	void onLinkClick(View widget, String text);
}
