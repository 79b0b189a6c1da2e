/*
 * Holds a chat row's looked-up views so binding can reuse them, together with the owning adapter.
 */
package com.hd.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of a chat row. */
class ChatViewHolder {
	final ChatMessageAdapter adapter;
	TextView content;
	ImageView failIcon, image;
	ProgressBar progress;

	ChatViewHolder(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
