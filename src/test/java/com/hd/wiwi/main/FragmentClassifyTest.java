/*
 * Tests the menu's four classify pages. For each one it opens the menu, taps the item and waits
 * for the list holding that type's seed video. It checks that none of the other three titles is
 * listed and that the title bar shows the item's name. A row on each page must open the video
 * screen. After the loop, reselecting the first page restores the title. Switching to the default
 * page and then pausing and resuming leaves the title hidden.
 */
package com.hd.wiwi.main;

import static com.hd.wiwi.main.HomeLists.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.TextView;

import com.hd.view.MyListView;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.OrgVedioActivity;
import com.hd.wiwi.TestBackend;
import com.hd.wiwi.R;

/**
 * The menu's classify pages: the videos of their type under their title; a row opens its video. A
 * page shown again takes the title bar back; hidden pages leave it alone when the app is resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentClassifyTest {

	@Test
	public void menuPagesListTheirTypeUnderTheirTitle() throws Exception {
		TestBackend.start();
		// Logged out, so every page shows the same public seed videos.
		MvApplication.getInstance().setCurrentUser(null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		int[] items = { R.id.menu_live, R.id.menu_model, R.id.menu_artist, R.id.menu_film };
		int[] names = { R.string.menu_live, R.string.menu_model, R.string.menu_artist, R.string.menu_film };
		String[] titles = { "Hit of the week", "Runway show", "Artist talk", "Film trailer" };
		for (int i = 0; i < items.length; i++) {
			activity.getSlidingMenu().showMenu();
			activity.findViewById(items[i]).performClick();
			MyListView list = HomeLists.waitForList(activity.getWindow().getDecorView(), titles[i]);
			// titles[j] is only the failure message. The assertion requires each title to be
			// present on its own page and absent from the other three.
			for (int j = 0; j < titles.length; j++)
				assertEquals(titles[j], i == j, row(list, titles[j]) != null);
			TextView title = (TextView) activity.findViewById(R.id.main_title);
			assertEquals(View.VISIBLE, title.getVisibility());
			assertEquals(activity.getString(names[i]), title.getText().toString());
			row(list, titles[i]).performClick();
			assertEquals(OrgVedioActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		TextView title = (TextView) activity.findViewById(R.id.main_title);
		// The menu is not reopened here, and the first item's click still brings its page back
		// along with its title.
		activity.findViewById(items[0]).performClick();
		HomeLists.settle();
		assertEquals(activity.getString(names[0]), title.getText().toString());
		activity.findViewById(R.id.menu_sort).performClick();
		activity.findViewById(R.id.menu_default).performClick();
		HomeLists.settle();
		// The classify pages are now hidden. Resuming must not let them set the title bar again,
		// so it stays gone.
		controller.pause().resume();
		assertEquals(View.GONE, title.getVisibility());
	}
}
