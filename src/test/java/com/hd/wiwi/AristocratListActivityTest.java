/*
 * Opens AristocratListActivity, waits for rows, and recomputes the expected result from
 * store.users under the store's lock: the highest vipType present and the number of users with any
 * vip. The adapter must hold min(20, count) rows. The first row's rank_id must be "ID:" plus one
 * of the users at the top vip, since several can share it.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;
import android.widget.TextView;

import com.hd.stub.Store;

/** The mine tab's aristocrat row: the VIP users from the backend, highest VIP type first. */
@RunWith(RobolectricTestRunner.class)
public class AristocratListActivityTest {

	@Test
	public void listsTheVipUsersHighestFirst() throws Exception {
		Store store = TestBackend.start().store;
		AristocratListActivity activity = Robolectric.buildActivity(AristocratListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_list);
		TestBackend.waitFor(() -> list.getChildCount() > 0);
		List<String> vips = new ArrayList<String>();
		int top = 0, count = 0;
		synchronized (store) {
			for (Map<String, Object> user : store.users) {
				// A user without vipType counts as 0, which is not VIP.
				int vip = ((Number) user.getOrDefault("vipType", 0)).intValue();
				top = Math.max(top, vip);
				count += vip > 0 ? 1 : 0;
			}
			for (Map<String, Object> user : store.users)
				if (((Number) user.getOrDefault("vipType", 0)).intValue() == top)
					vips.add("ID:" + user.get("userId"));
		}
		// Capped at 20 rows: 25 VIP users give 20 rows, 7 give 7.
		assertEquals(Math.min(20, count), list.getAdapter().getCount());
		String first = ((TextView) list.getChildAt(0).findViewById(R.id.rank_id)).getText().toString();
		assertTrue(first, vips.contains(first));
	}
}
