/*
 * Writes one trend for user 1003 into the store, then opens the trends screen for that user with
 * data type 0. It waits until the list has rows and checks that the first row is the new trend.
 * Tapping that row must start the trend detail screen with both the trend and the user as extras.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.hd.model.Trend;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;

/** A user's trends, from the profile's trends button. */
@RunWith(RobolectricTestRunner.class)
public class TrendActivityTest {

	@Test
	public void listsTheUsersTrendsAndOpensOne() throws Exception {
		MockServer server = TestBackend.start();
		// The nanoTime suffix keeps the text unique, so a trend left by another test cannot match.
		// The trend is stamped with the current time, and the test expects it at position 0.
		String text = "mine " + System.nanoTime();
		synchronized (server.store) {
			server.store.table("trends").add(Store.map("id", server.store.nextId("trends", "id"), "userId", 1003,
					"time", System.currentTimeMillis(), "type", 1, "content", text, "commentCount", 0));
		}
		UserInfo mia = new UserInfo();
		mia.userId = 1003;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class);
		intent.putExtra("user_trend", mia);
		intent.putExtra("data_type", 0);
		TrendActivity activity = Robolectric.buildActivity(TrendActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.trend_list);
		TestBackend.waitFor(() -> list.getCount() > 0);

		// getItemAtPosition returns the content string itself, so the list's items are the trends'
		// texts.
		assertEquals(text, list.getItemAtPosition(0));
		// A null view and id 0 are enough for the list's item listener, which uses the position to
		// find the trend.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrgTrendActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(text, ((Trend) detail.getSerializableExtra("ext_normal")).content);
		assertEquals(1003, ((UserInfo) detail.getSerializableExtra("ext_normal2")).userId);
	}
}
