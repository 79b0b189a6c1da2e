/*
 * Closes the user menu and, when it was opened from a live room, makes the menu's user the room's
 * chat target.
 */
package com.hd.view;

import android.view.View;

import com.hd.wiwi.LivingRoomActivity;

/**
 * The user menu's first button: in a live room, the next chats are addressed to that user.
 */
class ActionButtonClickListener implements View.OnClickListener {
	final ActionMenuPopup owner;

	ActionButtonClickListener(ActionMenuPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		// In any other context the click only closes the menu.
		if (owner.context instanceof LivingRoomActivity)
			((LivingRoomActivity) owner.context).setChatTarget(owner.userInfo);
	}
}
