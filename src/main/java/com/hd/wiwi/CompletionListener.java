/*
 * Forwards MediaPlayer's end-of-playback callback to the audio player, whichever MediaPlayer fired
 * it. This class adds no logic of its own.
 */
package com.hd.wiwi;

import android.media.MediaPlayer;

/**
 * Tells the audio player that its song ended; the play mode decides what follows.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
	private final OrgAudioActivity activity;

	public CompletionListener(OrgAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.onPlaybackComplete();
	}
}
