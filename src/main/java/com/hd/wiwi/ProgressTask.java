/*
 * Bridges a Timer tick to the activity's message handling. Hopping to runOnUiThread means the null
 * check and the position read can't interleave with a release on that thread.
 */
package com.hd.wiwi;

import java.util.TimerTask;

import android.os.Message;

import com.hd.model.PlayState;

/**
 * Each tick posts the audio player's elapsed time (ms) as the message's what, while it plays.
 * The player is read on the main thread, where it is also released.
 */
public class ProgressTask extends TimerTask {
	private final OrgAudioActivity activity;

	public ProgressTask(OrgAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Skips the tick once the player is gone or the state is anything but play.
				if (activity.mediaPlayer == null || activity.playState != PlayState.play)
					return;
				Message msg = new Message();
				msg.what = activity.mediaPlayer.getCurrentPosition();
				activity.dispatchMessage(msg);
			}
		});
	}
}
