/*
 * setComments rebuilds the whole text from a list of Comment objects. append adds one part and
 * puts a span over exactly that part, and each span's onClick routes to the listener method for
 * its kind (0 author, 1 reply target, 2 text).
 */
package com.hd.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hd.model.Comment;

import java.util.ArrayList;

/**
 * Comments as lines "user 回复 toUser: text", each part a tappable span reported to the
 * SpanClickListener.
 */
public class SNSTextView extends TextView {
	private SpanClickListener spanClickListener;

	public SNSTextView(Context context) {
		super(context);
	}

	public SNSTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSpanClickListener(SpanClickListener listener) {
		spanClickListener = listener;
	}

	/**
	 * comments must be non-null and hold only Comment objects; each call replaces the previous
	 * text.
	 */
	public void setComments(ArrayList comments) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (Object o : comments) {
			Comment c = (Comment) o;
			// A newline goes before every comment but the first, so the text never ends with a
			// blank line.
			if (text.length() > 0)
				text.append('\n');
			append(text, c.userName, c, 0);
			// The reply part is added only when toUserName is non-empty, and the separator lies
			// outside any span, so tapping it does nothing. Example: author A, target B and text
			// hi give "A 回复 B: hi", with spans over A, over B and over ": hi".
			if (c.toUserName != null && c.toUserName.length() > 0) {
				text.append(" 回复 ");
				append(text, c.toUserName, c, 1);
			}
			append(text, ": " + c.content, c, 2);
		}
		setText(text);
		// LinkMovementMethod is what routes taps on the text to the ClickableSpans.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void append(SpannableStringBuilder text, String part, final Comment c, final int kind) {
		int start = text.length();
		text.append(part);
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The listener is read at tap time, so it may be set after setComments; with none
				// set, taps do nothing.
				if (spanClickListener == null)
					return;
				if (kind == 0)
					spanClickListener.onUserClick(c);
				else if (kind == 1)
					spanClickListener.onToUserClick(c);
				else
					spanClickListener.onCommentClick(c);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// names in the link colour, the text in the normal one; no underline
				if (kind != 2)
					ds.setColor(ds.linkColor);
			}
		}, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
