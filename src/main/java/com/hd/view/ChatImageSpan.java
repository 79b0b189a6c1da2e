/*
 * An ImageSpan over a bitmap; verticalAlignment takes ImageSpan's ALIGN_BOTTOM or ALIGN_BASELINE.
 */
package com.hd.view;

import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/** An image in a chat line: a level badge, an emoji or a gift. */
public class ChatImageSpan extends ImageSpan {
	public ChatImageSpan(Bitmap bitmap, int verticalAlignment) {
		super(bitmap, verticalAlignment);
	}
}
