package com.hd.wiwi.main;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hd.stub.MockServer;
import com.hd.wiwi.AnchorFansRankActivityTest;
import com.hd.wiwi.RankingActivityTest;
import com.hd.wiwi.TestBackend;

/** The rating page (key "FragmentRating"): the session user's follow ranks of kinds 2 to 5. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRatingTest {

	@Test
	public void showsTheSessionUsersFollowsAndRowOpensProfile() throws Exception {
		MockServer server = TestBackend.start();
		TestBackend.logIn("viewer02", "secret02");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.openFragment("FragmentRating", null, null);
		TestBackend.settle();
		View root = a.ratingFragment.getView();
		ViewPager pager = (ViewPager) root.findViewById(2131296437);
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 0),
				AnchorFansRankActivityTest.top(server.store, "userId", 1002, "targetId"));
		root.findViewById(2131297113).performClick();
		assertEquals(3, pager.getCurrentItem());
	}
}
