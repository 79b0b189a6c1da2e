/*
 * Tests the car screen. The user comes from MallActivityTest.buyer with zeros, and gets three car
 * rows: car 1 in use, car 2 usable with 3 left, and car 3 with 0 remaining. After the list shows
 * all three rows, the test checks each row's button or status. It then taps car 2's use button and
 * waits until car 2 shows in use and car 1 shows usable again. Last it checks that the store
 * marked car 2 with status 1.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.model.UserInfo;
import com.hd.stub.Store;

/** The mine tab's car row: the user's cars, and "use" puts one in use. */
@RunWith(RobolectricTestRunner.class)
public class ZuoJiaActivityTest {

	/**
	 * Reads from the list's laid-out children, so callers must first wait until the rows are laid
	 * out.
	 */
	String button(ListView list, int row) {
		return ((Button) list.getChildAt(row).findViewById(R.id.car_action)).getText().toString();
	}

	@Test
	public void listsTheCarsAndUseMovesInUseToTheTappedCar() throws Exception {
		Store store = TestBackend.start().store;
		UserInfo user = MallActivityTest.buyer(store, 0, 0);
		synchronized (store) {
			store.table("cars").add(Store.map("userId", user.userId, "carId", 1, "remaining", 5, "status", 1));
			store.table("cars").add(Store.map("userId", user.userId, "carId", 2, "remaining", 3, "status", 0));
			store.table("cars").add(Store.map("userId", user.userId, "carId", 3, "remaining", 0, "status", 0));
		}
		ZuoJiaActivity activity = Robolectric.buildActivity(ZuoJiaActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_list);
		// Waiting on laid-out children, not the adapter count, lets button() read every row.
		TestBackend.waitFor(() -> list.getChildCount() == 3);
		assertEquals(activity.getString(R.string.car_in_use), button(list, 0));
		assertEquals(activity.getString(R.string.car_remaining, 3),
				((TextView) list.getChildAt(1).findViewById(R.id.car_status)).getText().toString());
		assertEquals(activity.getString(R.string.car_renew), button(list, 2));
		// A car with 0 remaining gets the renew label, and its button has no listener.
		assertFalse(list.getChildAt(2).findViewById(R.id.car_action).hasOnClickListeners());
		list.getChildAt(1).findViewById(R.id.car_action).performClick();
		TestBackend.waitFor(() -> activity.getString(R.string.car_in_use).equals(button(list, 1)));
		assertEquals(activity.getString(R.string.car_use), button(list, 0));
		synchronized (store) {
			// findAll is expected to return rows in the order they were added, so index 1 is car
			// 2; its status is now 1.
			assertEquals(1, store.findAll("cars", "userId", user.userId).get(1).get("status"));
		}
	}
}
