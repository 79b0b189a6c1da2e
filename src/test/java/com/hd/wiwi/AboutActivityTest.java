/*
 * Reaches AboutActivity the way a user does, through the settings item, then checks the version
 * label and that the back button closes the screen.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionFromSettingsAndBackCloses() throws Exception {
		TestBackend.start();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.about_item).performClick();
		AboutActivity activity = Robolectric
				.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		// The version text is expected to be the prefix resource followed directly by the version,
		// with nothing in between.
		assertEquals(activity.getString(R.string.version_prefix) + "1.0",
				((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
		activity.findViewById(R.id.btnBack).performClick();
		// isFinishing shows that the back button called finish.
		assertTrue(activity.isFinishing());
	}
}
