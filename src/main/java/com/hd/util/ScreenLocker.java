/*
 * Turns sensor readings into portrait or landscape requests for one activity. enable registers an
 * orientation listener that calls apply, and toggle calls apply directly. Both share
 * lastOrientation, so apply only asks the activity to rotate when the target differs. locked is
 * read on each reading and blocks only the sensor path.
 */
package com.hd.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation between portrait and landscape unless locked; toggle() switches
 * by hand.
 */
public class ScreenLocker {
	private final Activity activity;
	public boolean locked;
	/**
	 * Starts as portrait, so a first portrait reading changes nothing.
	 */
	public int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private OrientationEventListener listener;

	public ScreenLocker(Activity activity) {
		this.activity = activity;
	}

	/** Starts following the sensor. */
	public void enable() {
		listener = new OrientationEventListener(activity) {
			@Override
			public void onOrientationChanged(int degrees) {
				if (locked || degrees == ORIENTATION_UNKNOWN) {
					return;
				}
				// Readings between the bands, such as 45 or 180 degrees, match neither and leave
				// the orientation as it is. Both sides of landscape map to the same value.
				boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
				boolean portrait = degrees < 30 || degrees > 330;
				if (landscape) {
					apply(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (portrait) {
					apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		};
		// Without an orientation sensor the listener stays off, but toggle still works.
		if (listener.canDetectOrientation()) {
			listener.enable();
		}
	}

	/** Portrait to landscape and back. */
	public void toggle() {
		apply(lastOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	private void apply(int orientation) {
		if (orientation != lastOrientation) {
			lastOrientation = orientation;
			activity.setRequestedOrientation(orientation);
		}
	}
}
