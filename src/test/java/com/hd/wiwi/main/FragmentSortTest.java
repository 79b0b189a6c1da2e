/*
 * Checks the rank page of MainActivity, reached from the sliding menu's menu_sort item or through
 * openFragment with the key FragmentSort, against the mock backend. The first test opens the page
 * from the menu and checks the tab cursor. It then taps the second tab and compares the first row
 * of pager page 1 with the week's top user from the store. FragmentRatingTest uses the helpers
 * here as well: remake rebuilds a fragment's view through a detach and an attach, and lit tells
 * whether a tab's text has the highlight colour.
 */
package com.hd.wiwi.main;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hd.stub.MockServer;
import com.hd.wiwi.R;
import com.hd.wiwi.RankingActivityTest;
import com.hd.wiwi.TestBackend;

/** The rank page of the main screen's menu: the same wealth ranks; a row opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSortTest {

	@Test
	public void menuOpensRanksAndWeekRowOpensProfile() throws Exception {
		MockServer server = TestBackend.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestBackend.settle();
		a.getSlidingMenu().showMenu();
		a.findViewById(R.id.menu_sort).performClick();
		TestBackend.settle();
		View root = a.sortFragment.getView();
		RankingActivityTest.checkCursorUnderFirstTab(a, R.id.cursor);
		root.findViewById(R.id.tab_two).performClick();
		ViewPager pager = (ViewPager) root.findViewById(R.id.vPager);
		assertEquals(1, pager.getCurrentItem());
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 1), RankingActivityTest.top(server.store, "week"));
	}

	/** Makes the fragment's view anew, as a return from the back stack does. */
	static void remake(MainActivity a, Fragment f) {
		FragmentManager fm = a.getSupportFragmentManager();
		// Each commit only queues its transaction. Running it at once means the old view is gone
		// before attach makes a new one, so getView() returns the new view when remake returns.
		fm.beginTransaction().detach(f).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(f).commit();
		fm.executePendingTransactions();
	}

	/** Whether the tab text in the fragment's view has the selected tab's colour. */
	static boolean lit(Fragment f, int text) {
		// Compares exact colour ints, so a tab drawn in any other colour counts as not lit.
		return ((TextView) f.getView().findViewById(text)).getCurrentTextColor() == f.getResources().getColor(R.color.text_highlight);
	}

	@Test
	public void tabsFollowThePagerWhenTheViewIsMadeAnew() throws Exception {
		TestBackend.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.openFragment("FragmentSort", null, null);
		TestBackend.settle();
		// The pager is moved off the first page before the rebuild, so the new view does not start
		// from the default tab.
		a.sortFragment.getView().findViewById(R.id.tab_two).performClick();
		remake(a, a.sortFragment);
		a.sortFragment.getView().findViewById(R.id.tab_three).performClick();
		assertTrue(lit(a.sortFragment, R.id.tab_three_text));
		assertFalse(lit(a.sortFragment, R.id.tab_one_text));
		TestBackend.settle(); // the new pages' loads end here, not in the next test
	}
}
