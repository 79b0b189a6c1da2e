/*
 * Creates a fresh user with HomeLists.newUser, so the history starts empty. It then records
 * watching by calling the same requests the video and room screens make, for video 402 and room
 * 503. A second HistoryActivity lists both entries: tapping "Acoustic live" opens
 * OrgVedioActivity, and tapping "Mia" starts a screen with roomId 503. Done marks its slot in a
 * shared boolean array when its request succeeds and throws on failure, so waitFor ends only once
 * both requests have completed.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import com.hd.api.AnchorApi;
import com.hd.api.ApiClient;
import com.hd.model.UserInfo;
import com.hd.view.MyListView;
import com.hd.wiwi.main.HomeLists;

/** Watch history (the mine tab's history row): empty at first, then what the user watched. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	@Test
	public void listsWhatWasWatchedAndOpensItAgain() throws Exception {
		UserInfo user = HomeLists.newUser(TestBackend.start());
		HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// eventually retries the assertion until the first load has shown the empty layout.
		TestBackend.eventually(() -> assertEquals(View.VISIBLE, empty.findViewById(R.id.history_empty_layout).getVisibility()));

		// the video and room screens' own requests record what is watched
		final boolean[] done = new boolean[2];
		AnchorApi.getVideoDetail(user.userId, 402, new Done(done, 0));
		ApiClient.enterRoom(503, user.userId, user.token, new Done(done, 1));
		TestBackend.waitFor(() -> done[0] && done[1]);

		// A new activity is built, not the first one reused, so its load runs after both records
		// exist.
		HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		MyListView list = (MyListView) activity.findViewById(R.id.lv_historyList);
		// The wait polls until the row titled "Acoustic live" is present, and only then is the
		// empty layout checked as GONE.
		TestBackend.waitFor(() -> HomeLists.row(list, "Acoustic live") != null);
		assertEquals(View.GONE, activity.findViewById(R.id.history_empty_layout).getVisibility());
		HomeLists.clickItem(list, "Acoustic live");
		assertEquals(OrgVedioActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		HomeLists.clickItem(list, "Mia");
		Intent room = shadowOf(activity).getNextStartedActivity();
		assertNotNull(room);
		assertEquals(503, room.getIntExtra("roomId", 0));
	}

	static class Done extends CallSystem<Object> {
		final boolean[] done;
		final int index;

		Done(boolean[] done, int index) {
			this.done = done;
			this.index = index;
		}

		@Override
		protected void doProcess(int i, com.net.http.ApiResult result) {
			// Each callback sets only its own index, and waitFor polls the array until both are
			// true; the code and result are ignored.
			done[index] = true;
		}

		@Override
		protected void doFailed() {
			throw new AssertionError("request failed");
		}
	}
}
