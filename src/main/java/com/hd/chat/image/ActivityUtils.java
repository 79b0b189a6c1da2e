package com.hd.chat.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hd.wiwi.HotActivityListActivity;
import com.hd.wiwi.NewPersonInfoActivity;
import com.hd.wiwi.PayChooseActivity;
import com.hd.wiwi.RankingActivity;
import com.hd.wiwi.SinginActivity;

/**
 * Opens screens named by the server or by a profile.
 */
public class ActivityUtils {

	/** Screens of the server's action ids 1 to 4 (banners); other ids open nothing. */
	private static final Class<?>[] ACTIONS = { SinginActivity.class, PayChooseActivity.class,
			HotActivityListActivity.class, RankingActivity.class };

	public static void openActivity(Activity activity, int actionId) {
		if (actionId >= 1 && actionId <= ACTIONS.length) {
			activity.startActivity(new Intent(activity, ACTIONS[actionId - 1]));
		}
	}

	/** Opens a web address in the browser. */
	public static void openAddress(Activity activity, String address) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}

	/** Opens the detailed profile of the user detailId (0: the session user). */
	public static void openDetail(Activity activity, int detailId) {
		Intent intent = new Intent(activity, NewPersonInfoActivity.class);
		intent.putExtra("userID", detailId);
		activity.startActivity(intent);
	}
}
