/*
 * Extends the image package's ChatLinkListener with a reference back to the chat adapter that
 * created it.
 */
package com.hd.adapter;

import com.hd.model.UserInfo;

/** The adapter's user links: the same menu as the formatter's. */
class ChatLinkListener extends com.hd.chat.image.ChatLinkListener {
	final ChatMessageAdapter adapter;

	ChatLinkListener(ChatMessageAdapter adapter, UserInfo from, UserInfo to) {
		super(from, to);
		this.adapter = adapter;
	}
}
