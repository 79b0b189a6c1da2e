package com.hd.wiwi.main;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hd.stub.MockServer;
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
		a.findViewById(2131297028).performClick();
		TestBackend.settle();
		View root = a.sortFragment.getView();
		root.findViewById(2131296636).performClick();
		ViewPager pager = (ViewPager) root.findViewById(2131296437);
		assertEquals(1, pager.getCurrentItem());
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 1), RankingActivityTest.top(server.store, "week"));
	}
}
