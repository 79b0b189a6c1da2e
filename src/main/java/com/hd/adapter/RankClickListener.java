/*
 * One listener per rank row, holding its position and UserInfo; a tap reports user.id to the
 * RankAdapter's listener, or does nothing when that listener is null.
 */
package com.hd.adapter;

import android.view.View;

import com.hd.model.UserInfo;

/** A tapped rank row goes to the adapter's listener with the user's id. */
class RankClickListener implements View.OnClickListener {
	final RankAdapter adapter;
	final int position;
	final UserInfo user;

	RankClickListener(RankAdapter adapter, int position, UserInfo user) {
		this.adapter = adapter;
		this.position = position;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.userClick(user.id);
	}
}
