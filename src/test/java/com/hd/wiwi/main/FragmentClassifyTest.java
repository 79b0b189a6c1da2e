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

/**
 * The menu's classify pages: the videos of their type under their title; a row opens its video. A
 * page shown again takes the title bar back; hidden pages leave it alone when the app is resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentClassifyTest {

	@Test
	public void menuPagesListTheirTypeUnderTheirTitle() throws Exception {
		TestBackend.start();
		MvApplication.getInstance().setCurrentUser(null);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		int[] items = { 2131297016, 2131297019, 2131297022, 2131297025 };
		int[] names = { 2131427494, 2131427522, 2131427395, 2131427735 };
		String[] titles = { "Hit of the week", "Runway show", "Artist talk", "Film trailer" };
		for (int i = 0; i < items.length; i++) {
			activity.getSlidingMenu().showMenu();
			activity.findViewById(items[i]).performClick();
			MyListView list = HomeLists.waitForList(activity.getWindow().getDecorView(), titles[i]);
			for (int j = 0; j < titles.length; j++)
				assertEquals(titles[j], i == j, row(list, titles[j]) != null);
			TextView title = (TextView) activity.findViewById(2131297054);
			assertEquals(View.VISIBLE, title.getVisibility());
			assertEquals(activity.getString(names[i]), title.getText().toString());
			row(list, titles[i]).performClick();
			assertEquals(OrgVedioActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		TextView title = (TextView) activity.findViewById(2131297054);
		activity.findViewById(items[0]).performClick();
		HomeLists.settle();
		assertEquals(activity.getString(names[0]), title.getText().toString());
		activity.findViewById(2131297028).performClick();
		activity.findViewById(2131297013).performClick();
		HomeLists.settle();
		controller.pause().resume();
		assertEquals(View.GONE, title.getVisibility());
	}
}
