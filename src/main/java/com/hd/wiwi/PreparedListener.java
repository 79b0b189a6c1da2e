/*
 * Runs once the MediaPlayer has prepared, when its duration is known. It fills OrgAudioActivity's
 * shared fields and then drives the first display through the activity's own message dispatch.
 */
package com.hd.wiwi;

import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

import com.hd.util.TimeUtil;

/**
 * When the audio player's song is ready: shows its length, enables the controls, hides the
 * spinner, and starts it at once if it was picked with prev/next or by the play mode.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final OrgAudioActivity activity;

	public PreparedListener(OrgAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// getDuration is valid only after preparation, which is why the total is read here.
		activity.totalTime = TimeUtil.formatDuration(mp.getDuration());
		activity.setControlsEnabled(true);
		activity.loadingBar.setVisibility(View.GONE);
		// Shows "00:00/total" until the progress ticks.
		Message msg = new Message();
		msg.what = 0;
		activity.dispatchMessage(msg);
		if (activity.autoPlay) {
			activity.play();
		}
	}
}
