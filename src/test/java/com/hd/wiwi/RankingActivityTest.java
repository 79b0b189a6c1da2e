/*
 * Test of RankingActivity, plus public helpers other ranking tests can call. top picks the
 * expected first user straight from the store. page reaches a pager's fixed page views by
 * reflection. checkFirstRow compares row 0 with that user and follows its tap to
 * NewPersonInfoActivity, and checkCursorUnderFirstTab checks where the tab cursor sits. The test
 * checks the day page, then switches to the fourth tab, total wealth.
 */
package com.hd.wiwi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.adapter.MainPagerAdapter;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.util.ScreenUtils;

/** The global ranking (a banner's action 4 opens it): day, week, month and total wealth ranks. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

	/** The user first in a rank, as the backend stores the values. */
	public static Map<String, Object> top(Store store, String key) {
		// most starts at -1, so even a user whose value is 0 can be picked. Only a larger value
		// replaces best, so among ties the earliest user in the list wins; with no users the
		// result is null.
		Map<String, Object> best = null;
		long most = -1;
		for (Map<String, Object> user : store.users) {
			// Total wealth reads the user's own coinValue; every other key is read from that
			// user's row in the ranks table, and a missing row or value counts as 0.
			Map<String, Object> rank = key.equals("coinValue") ? user : store.find("ranks", "userId", user.get("userId"));
			long value = rank == null || rank.get(key) == null ? 0 : ((Number) rank.get(key)).longValue();
			if (value > most) {
				most = value;
				best = user;
			}
		}
		return best;
	}

	/** Row 0 of page i: its name, and a tap on it must open that user's profile. */
	public static void checkFirstRow(Activity a, View page, Map<String, Object> user) throws Exception {
		ListView list = (ListView) page.findViewById(R.id.listView);
		// Rows come from the backend, so the helper waits for the first one before building its
		// view.
		TestBackend.waitFor(() -> list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(user.get("nickname"), ((TextView) row.findViewById(R.id.rank_name)).getText().toString());
		assertEquals("ID:" + user.get("userId"), ((TextView) row.findViewById(R.id.rank_id)).getText().toString());
		row.findViewById(R.id.rank_item).performClick();
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(NewPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(((Number) user.get("userId")).intValue(), profile.getIntExtra("userID", 0));
	}

	@SuppressWarnings("unchecked")
	/** Page i of a pager of fixed pages. */
	public static View page(View pager, int i) throws Exception {
		// MainPagerAdapter keeps its page views in a private field, read here by reflection.
		Field pages = MainPagerAdapter.class.getDeclaredField("pages");
		pages.setAccessible(true);
		return ((List<View>) pages.get(((ViewPager) pager).getAdapter())).get(i);
	}

	/** The tab cursor's image sits centred under the first of four tabs. */
	public static void checkCursorUnderFirstTab(Activity a, int cursorId) {
		ImageView cursor = (ImageView) a.findViewById(cursorId);
		float[] m = new float[9];
		cursor.getImageMatrix().getValues(m);
		// Four equal tabs put the first tab's centre at a width of one eighth. The cursor's x
		// translation plus half its drawable's width must land there within one pixel; on a
		// 480-pixel screen that is 60.
		assertEquals(ScreenUtils.getScreenWidth(a) / 8f, m[Matrix.MTRANS_X] + cursor.getDrawable().getIntrinsicWidth() / 2f, 1f);
	}

	@Test
	public void tabsShowDayToTotalRanksAndRowOpensProfile() throws Exception {
		MockServer server = TestBackend.start();
		RankingActivity a = Robolectric.buildActivity(RankingActivity.class).setup().get();
		View pager = a.findViewById(R.id.vPager);
		checkCursorUnderFirstTab(a, R.id.cursor);
		// The first page is the day rank.
		checkFirstRow(a, page(pager, 0), top(server.store, "day"));
		a.findViewById(R.id.tab_four).performClick();
		assertEquals(3, ((ViewPager) pager).getCurrentItem());
		// The selected tab's text takes the topbar colour, while the others fall back to hint.
		assertEquals(a.getResources().getColor(R.color.topbar), ((TextView) a.findViewById(R.id.tab_four_text)).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.hint), ((TextView) a.findViewById(R.id.tab_one_text)).getCurrentTextColor());
		checkFirstRow(a, page(pager, 3), top(server.store, "coinValue"));
	}
}
