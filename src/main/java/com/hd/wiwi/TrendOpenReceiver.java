/*
 * Turns a broadcast from a trend row into a started trend screen by unwrapping the Intent nested
 * in the broadcast and copying two of its extras onto a new one.
 */
package com.hd.wiwi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hd.model.AlbumInfo;

/**
 * Opens what a trend row of PersonInfoActivity sends with home_gotoChild_action: the "intent"
 * extra's albumInfo and personInfo, shown in OrgTrendActivity. Its result (1002 after a comment)
 * comes back under commentRequestCode and reloads the trends.
 */
class TrendOpenReceiver extends BroadcastReceiver {
	final PersonInfoActivity activity;

	TrendOpenReceiver(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast carries a whole Intent as a parcelable extra, and the album and person are
		// read from that inner intent, not from the broadcast.
		Intent detail = intent.getParcelableExtra("intent");
		Intent trend = new Intent(activity, OrgTrendActivity.class);
		// Only the album's trend field travels on, not the whole AlbumInfo.
		trend.putExtra("ext_normal", ((AlbumInfo) detail.getSerializableExtra("albumInfo")).trend);
		trend.putExtra("ext_normal2", detail.getSerializableExtra("personInfo"));
		activity.startActivityForResult(trend, activity.commentRequestCode);
	}
}
