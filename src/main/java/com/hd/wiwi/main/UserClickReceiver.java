package com.hd.wiwi.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hd.chat.image.ActivityUtils;

/**
 * Opens the profile of a user tapped in a rank list, which broadcasts home_userclick_action with
 * the user's "uid".
 */
class UserClickReceiver extends BroadcastReceiver {
	final MainActivity activity;

	UserClickReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityUtils.openDetail(activity, intent.getIntExtra("uid", 0));
	}
}
