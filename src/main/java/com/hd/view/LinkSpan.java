/*
 * A clickable text span that passes its stored text to a LinkClickListener when tapped, and draws
 * in the highlight color without underline; with no listener set, a tap does nothing.
 */
package com.hd.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hd.wiwi.R;

public class LinkSpan extends ClickableSpan {

	private LinkClickListener listener = null;

	private String text;
	private Context context;

	public LinkSpan(String s, Context c) {
		text = s;
		context = c;
	}

	public void setListener(LinkClickListener l) {
		listener = l;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null)
			listener.onLinkClick(widget, text);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(context.getResources().getColor(R.color.text_highlight));
		ds.setUnderlineText(false);
	}
}
