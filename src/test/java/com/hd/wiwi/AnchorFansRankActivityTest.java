/*
 * Opens AnchorFansRankActivity for user 1001 and checks its first two pages against the store,
 * using RankingActivityTest's helpers for the tab cursor and the first row. top() computes the
 * expected first row: among the follows rows whose key column equals userId, it takes the user
 * named in the side column with the largest expValue.
 */
package com.hd.wiwi;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hd.stub.MockServer;
import com.hd.stub.Store;

/** One user's follow ranks: fans, follows, givers; tabs switch the pages and a row opens a profile. */
@RunWith(RobolectricTestRunner.class)
public class AnchorFansRankActivityTest {

	/** The user with the most experience among the follows rows' "side" users whose key is userId. */
	public static Map<String, Object> top(Store store, String key, Object userId, String side) {
		// Only a strictly greater expValue replaces best, so ties keep the earlier user: expValues
		// 5, 9, 9 return the first 9. Rows whose user is missing are skipped, and null is returned
		// when no row matches.
		Map<String, Object> best = null;
		for (Map<String, Object> f : store.findAll("follows", key, userId)) {
			Map<String, Object> user = store.userById(f.get(side));
			if (user != null && (best == null || ((Number) user.get("expValue")).longValue() > ((Number) best.get("expValue")).longValue()))
				best = user;
		}
		return best;
	}

	@Test
	public void fansAndFollowsTabsOfTheUser() throws Exception {
		MockServer server = TestBackend.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorFansRankActivity.class).putExtra("userID", 1001);
		AnchorFansRankActivity a = Robolectric.buildActivity(AnchorFansRankActivity.class, intent).setup().get();
		View pager = a.findViewById(R.id.vpTabContainer);
		RankingActivityTest.checkCursorUnderFirstTab(a, R.id.iconTabIndicator);
		// Fans are the rows whose targetId is 1001, ranked by their userId side. Follows on page 1
		// are the reverse.
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 0), top(server.store, "targetId", 1001, "userId"));
		a.findViewById(R.id.tabFollow).performClick();
		assertEquals(1, ((ViewPager) pager).getCurrentItem());
		// The tab click both moves the pager to item 1 and colours tvFollow with text_highlight.
		assertEquals(a.getResources().getColor(R.color.text_highlight), ((android.widget.TextView) a.findViewById(R.id.tvFollow)).getCurrentTextColor());
		RankingActivityTest.checkFirstRow(a, RankingActivityTest.page(pager, 1), top(server.store, "userId", 1001, "targetId"));
	}
}
