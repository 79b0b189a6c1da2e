/*
 * Edits the text of a comment EditText in place and formats post times.
 */
package com.hd.chat.image;

import android.widget.EditText;

import com.hd.model.CommentItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the comment boxes: inserting an emoji item at the cursor and the time of a post.
 */
public class CommentHelper {

	/** Inserts the item's text at the cursor (replacing a selection). */
	public static void insertItem(CommentItem item, EditText editText) {
		// The selection ends may come in either order, or be -1 when there is none. min, max and
		// the clamp at 0 fix that, so a bare cursor at 5 gives start = end = 5 and a pure insert.
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
		editText.getText().replace(start, end, item.getValue());
	}

	public static void mentionUser(CommentItem item, EditText editText) {
		insertItem(item, editText);
	}

	/** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
	public static String formatTime(long time) {
		// Builds a new formatter on each call, using the device's default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
