/*
 * Robolectric tests of SearchActivity against the mock backend. The first seeds two users that one
 * keyword matches, by id and by nickname. It then searches for an anchor, a user id and a video,
 * finding rows through HomeLists and checking the intent each tap starts. The second covers an
 * empty keyword, a keyword with no matches and the back button.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.wiwi.main.HomeLists;

/** Search: a keyword lists the matching users, anchors and videos, each row opening what it is. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void findsUsersAnchorsAndVideosAndOpensThem() throws Exception {
		MockServer server = TestBackend.start();
		long userId;
		// The second user's nickname holds the first one's id, so searching that id matches both
		// users.
		synchronized (server.store) {
			userId = server.store.nextId("users", "userId");
			server.store.users.add(Store.map("userId", userId, "nickname", "Searched"));
			server.store.users.add(Store.map("userId", userId + 1, "nickname", "Fan" + userId));
		}
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.search_input);
		ListView results = (ListView) activity.findViewById(R.id.search_result_list);

		input.setText("Mia");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Results arrive from the backend, so the test polls for the row before tapping it; Mia's
		// row starts a screen with roomId 503.
		TestBackend.waitFor(() -> HomeLists.row(results, "Mia") != null);
		HomeLists.clickItem(results, "Mia");
		assertEquals(503, shadowOf(activity).getNextStartedActivity().getIntExtra("roomId", 0));

		// a user's id finds that user among the other matches
		input.setText("" + userId);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waiting for the Fan row means the id search's results have replaced the earlier ones
		// before Searched is tapped.
		TestBackend.waitFor(() -> HomeLists.row(results, "Fan" + userId) != null);
		HomeLists.clickItem(results, "Searched");
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(userId, profile.getIntExtra("userID", 0));

		input.setText("trailer");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestBackend.waitFor(() -> HomeLists.row(results, "Film trailer") != null);
		HomeLists.clickItem(results, "Film trailer");
		// A video row hands its item to the started screen under ext_normal.
		assertNotNull(shadowOf(activity).getNextStartedActivity().getSerializableExtra("ext_normal"));
	}

	@Test
	public void emptyKeywordAsksForOneNoMatchSaysSoAndBackCloses() throws Exception {
		TestBackend.start();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.search_input);
		// With the field still empty, the search only toasts a request for keywords.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(activity.getString(R.string.input_keywords), ShadowToast.getTextOfLatestToast());
		input.setText("zzqx-none");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The no-match toast comes only after the server answers, so the test waits for it.
		TestBackend.waitForToast(activity.getString(R.string.no_results));
		activity.findViewById(R.id.search_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
