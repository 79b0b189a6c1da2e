/*
 * Turns a tap on a user name in a chat line into an action menu for one of the line's two users.
 */
package com.hd.chat.image;

import android.view.View;

import com.hd.model.UserInfo;
import com.hd.view.ActionMenuPopup;
import com.hd.view.LinkClickListener;
import com.hd.wiwi.R;

/**
 * A tapped user name of a chat line (its href is the user's id) opens the menu for that user: the
 * sender, or else the target.
 */
public class ChatLinkListener implements LinkClickListener {
	final UserInfo from;
	final UserInfo to;

	public ChatLinkListener(UserInfo from, UserInfo to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public void onLinkClick(View widget, String text) {
		// Any text other than the sender's id picks the target, and with no target the sender is
		// always used. For example, from.id 7 with text "9" picks to.
		UserInfo user = to != null && !String.valueOf(from.id).equals(text) ? to : from;
		user.title = widget.getContext().getString(R.string.room_chat_to, user.nickname);
		new ActionMenuPopup(widget.getContext(), user).showAtView(widget);
	}
}
