/*
 * Checks the rating page that MainActivity opens under the key FragmentRating, against the mock
 * backend that TestBackend.start sets up. Each test opens the page with openFragment and then
 * calls TestBackend.settle, so the pages' requests finish before any view is read. The first test
 * logs in and compares the first row of pager pages 0, 2 and 3 with users worked out from the mock
 * store. It then checks that the fourth tab moves the pager. The second test checks that the
 * chosen tab survives leaving and reopening the page, and that tabs still work after
 * FragmentSortTest.remake rebuilds the view.
 */
package com.hd.wiwi.main;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.wiwi.AnchorFansRankActivityTest;
import com.hd.wiwi.R;
import com.hd.wiwi.RankingActivityTest;
import com.hd.wiwi.TestBackend;

/** The rating page (key "FragmentRating"): the session user's follows, givers, and everyone by fans and by gifts. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRatingTest {

	/** The first user by the table's rows that name them under key, each row one (a fan) or its amount (a gift). */
	static Map<String, Object> most(Store store, String table, String key) {
		// Sums per user: a row with an amount adds that amount and any other row adds 1. Only a
		// strictly larger total replaces the best, so a tie keeps the user who comes earlier in
		// store.users. A user with no rows is never picked, and with no rows at all the result is
		// null. Example: awards of 5 and 7 for one user (12) lose to a single award of 20 for
		// another.
		Map<String, Object> best = null;
		long most = 0;
		for (Map<String, Object> user : store.users) {
			long total = 0;
			for (Map<String, Object> row : store.findAll(table, key, user.get("userId")))
				total += row.containsKey("amount") ? ((Number) row.get("amount")).longValue() : 1;
			if (total > most) {
				most = total;
				best = user;
			}
		}
		return best;
	}

	@Test
	public void showsTheSessionUsersFollowsAndRowOpensProfile() throws Exception {
		MockServer server = TestBackend.start();
		TestBackend.logIn("viewer02", "secret02");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.openFragment("FragmentRating", null, null);
		TestBackend.settle();
		View root = a.ratingFragment.getView();
		RankingActivityTest.checkCursorUnderFirstTab(a, R.id.cursor);
		ViewPager pager = (ViewPager) root.findViewById(R.id.vPager);
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 0),
				AnchorFansRankActivityTest.top(server.store, "userId", 1002, "targetId"));
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 2), most(server.store, "follows", "targetId"));
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 3), most(server.store, "awards", "userId"));
		// Pager items count from 0, so the fourth tab is item 3.
		root.findViewById(R.id.rating_tab_four).performClick();
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void tabsFollowThePagerOnReturnAndWhenTheViewIsMadeAnew() throws Exception {
		TestBackend.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.openFragment("FragmentRating", null, null);
		TestBackend.settle();
		a.ratingFragment.getView().findViewById(R.id.rating_tab_three).performClick();
		a.openFragment("FragmentDefaultMain", null, null);
		// Coming back must leave the pager on the third tab (item 2), with its text still lit.
		a.openFragment("FragmentRating", null, null);
		assertEquals(2, ((ViewPager) a.ratingFragment.getView().findViewById(R.id.vPager)).getCurrentItem());
		assertTrue(FragmentSortTest.lit(a.ratingFragment, R.id.rating_tab_three_text));
		// The rebuilt view has new tab views, so the clicks below show whether the new tabs still
		// drive the pager and the colours.
		FragmentSortTest.remake(a, a.ratingFragment);
		a.ratingFragment.getView().findViewById(R.id.rating_tab_two).performClick();
		assertTrue(FragmentSortTest.lit(a.ratingFragment, R.id.rating_tab_two_text));
		assertFalse(FragmentSortTest.lit(a.ratingFragment, R.id.rating_tab_one_text));
		TestBackend.settle(); // the new pages' loads end here, not in the next test
	}
}
