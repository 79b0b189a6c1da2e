/*
 * Turns server action numbers, web addresses, list entries and user ids into intents, always
 * started from the calling activity. openEntry chooses among three targets and falls back to
 * openDetail, so a row with neither a room nor a video still opens a profile.
 */
package com.hd.chat.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hd.model.VideoEntry;
import com.hd.wiwi.HotActivityListActivity;
import com.hd.wiwi.LivingRoomActivity;
import com.hd.wiwi.OrgVedioActivity;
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
		// Action ids are 1-based: id 3 picks ACTIONS[2], the hot-activity list. Zero, negative ids
		// and ids above the array length do nothing and raise no error.
		if (actionId >= 1 && actionId <= ACTIONS.length) {
			activity.startActivity(new Intent(activity, ACTIONS[actionId - 1]));
		}
	}

	/** Opens a web address in the browser. */
	public static void openAddress(Activity activity, String address) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}

	/** Opens what a list row shows: the anchor's room, the video, else the user's profile. */
	public static void openEntry(Activity activity, VideoEntry entry) {
		// A positive roomId wins even when the entry also has a video url; the room screen gets
		// only the id, under the extra "roomId".
		if (entry.roomId > 0) {
			activity.startActivity(new Intent(activity, LivingRoomActivity.class).putExtra("roomId", entry.roomId));
		} else if (entry.url != null && entry.url.length() > 0) {
			// The whole entry goes in as the extra "ext_normal", which compiles only because
			// VideoEntry is a type that Intent extras accept.
			activity.startActivity(new Intent(activity, OrgVedioActivity.class).putExtra("ext_normal", entry));
		} else {
			openDetail(activity, entry.userId);
		}
	}

	/** Opens the detailed profile of the user detailId (0: the session user). */
	public static void openDetail(Activity activity, int detailId) {
		Intent intent = new Intent(activity, NewPersonInfoActivity.class);
		intent.putExtra("userID", detailId);
		activity.startActivity(intent);
	}
}
