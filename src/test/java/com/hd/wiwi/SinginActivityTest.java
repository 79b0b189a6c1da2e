/*
 * Tests the sign-in calendar screen. @Before starts the backend and logs in a new user. signed()
 * writes sign-in rows straight into the backend's store. open(count) builds the screen and waits
 * until its count view shows the expected number, which marks the backend's reply as handled. The
 * first test signs in through the reward dialog and checks the seven-day reward. The second checks
 * the 42-cell Monday-first grid: where day 1 falls, and the colors of signed and unsigned days.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;

@RunWith(RobolectricTestRunner.class)
public class SinginActivityTest {
	MockServer server;
	UserInfo user;
	/**
	 * Read once per test instance; every day and month below is worked out from this one moment.
	 */
	Calendar now = Calendar.getInstance();

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		user = NewUser.logIn(server, "secret5");
	}

	/**
	 * month0 is zero-based like Calendar.MONTH, and the store keeps months one-based, so January
	 * is written as 1. The lock is the store itself, which the backend's request threads also
	 * read.
	 */
	void signed(int year, int month0, int day) {
		synchronized (server.store) {
			server.store.table("signins").add(Store.map("userId", user.userId, "year", year, "month", month0 + 1, "day", day));
		}
	}

	SinginActivity open(String count) throws Exception {
		SinginActivity activity = Robolectric.buildActivity(SinginActivity.class).setup().get();
		TextView countView = (TextView) activity.findViewById(R.id.count);
		// The count view changes only when the reply arrives, so matching its text proves the
		// sign-in data came back.
		TestBackend.waitFor(() -> count.equals(countView.getText().toString()));
		return activity;
	}

	@Test
	public void signInByDialogCountsDisablesAndGivesTheSevenDayReward() throws Exception {
		// Writes six days of the current month and skips today, so the sign-in still has to
		// happen. day keeps rising until six rows exist. For example, on the 3rd the rows are days
		// 1, 2, 4, 5, 6 and 7.
		for (int day = 1, n = 0; n < 6; day++)
			if (day != now.get(Calendar.DAY_OF_MONTH)) {
				signed(now.get(Calendar.YEAR), now.get(Calendar.MONTH), day);
				n++;
			}
		SinginActivity activity = open("6");
		Button button = (Button) activity.findViewById(R.id.signin);
		button.performClick();
		// The sign-in button opens a dialog, and its confirm button posts the sign-in.
		ShadowDialog.getLatestDialog().findViewById(R.id.reward_confirm).performClick();
		TestBackend.waitFor(() -> "7".equals(((TextView) activity.findViewById(R.id.count)).getText().toString()));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.signed_button), button.getText().toString());
		// After signing, the button keeps its signed label but loses its click listener.
		assertFalse(button.hasOnClickListeners());
		Dialog reward = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) reward.findViewById(R.id.reward_message)).getText().toString().contains("7天"));
		// Calling reSign directly goes around the disabled button. The backend refuses with a
		// toast and stores no row, so the count stays at seven.
		activity.reSign("again");
		TestBackend.waitForToast("今天已经签到过了");
		assertEquals(7, server.store.findAll("signins", "userId", user.userId).size());
	}

	@Test
	public void fortyTwoMondayFirstCellsShowTheSignedDays() throws Exception {
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 gives the empty cells
		// before day 1 in a Monday-first week. A month starting on Monday (2) gives 0, Wednesday
		// (4) gives 2, and Sunday (1) gives 6.
		int lead = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7, today = now.get(Calendar.DAY_OF_MONTH);
		// Moves first back to the last day of the previous month. When lead > 0 that day fills
		// cell lead - 1.
		first.add(Calendar.DAY_OF_MONTH, -1);
		signed(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
		if (today > 1)
			signed(now.get(Calendar.YEAR), now.get(Calendar.MONTH), today - 1);
		// The count is 1 only when yesterday is in this month. On the 1st, the only row belongs to
		// the previous month and the count is 0.
		SinginActivity activity = open(today > 1 ? "1" : "0");
		GridView grid = (GridView) activity.findViewById(R.id.calendar);
		assertEquals(42, grid.getAdapter().getCount());
		assertEquals(1, activity.dayCells[lead].day);
		assertEquals(2, activity.dayCells[lead + today - 1].type);
		assertEquals(4, activity.dayCells[41].type);
		int signedColor = activity.getResources().getColor(R.color.calendar_signed_text);
		if (lead > 0) {
			assertEquals(0, activity.dayCells[lead - 1].type);
			assertEquals(first.get(Calendar.DAY_OF_MONTH), activity.dayCells[lead - 1].day);
			assertEquals(signedColor, textColor(grid, lead - 1));
		}
		if (today > 1)
			assertEquals(signedColor, textColor(grid, lead + today - 2));
		// From the 3rd on, day 1 is neither today nor the signed yesterday, so it has the plain
		// day color.
		if (today > 2)
			assertEquals(activity.getResources().getColor(R.color.calendar_day_text), textColor(grid, lead));
		assertEquals(activity.getString(R.string.signin_button),
				((Button) activity.findViewById(R.id.signin)).getText().toString());
	}

	/**
	 * Builds a fresh cell from the adapter rather than reading the grid's children, so it works
	 * for any of the 42 positions whether or not the grid laid it out.
	 */
	int textColor(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.calendar_day)).getCurrentTextColor();
	}
}
