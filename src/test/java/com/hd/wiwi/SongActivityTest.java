/*
 * Tests the song screen, which opens with a PlayItem extra and keeps its views in a.pages: page 0
 * is the comment panel and page 1 the award list. The test first writes a room, two awards and a
 * song row into the store. It checks the award order, then the comment flow: a guest's post is
 * refused, a logged-in post adds one comment, and a tap on a comment opens the input without
 * posting. It ends by switching tabs.
 */
package com.hd.wiwi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.model.Comment;
import com.hd.model.PlayItem;
import com.hd.stub.MockServer;
import com.hd.stub.Store;

/** The song screen of a room's program: comments on the program and the room's award list. */
@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {

	@Test
	public void commentsNeedLoginAwardsListAndTabsSwitch() throws Exception {
		MockServer server = TestBackend.start();
		PlayItem item = new PlayItem();
		synchronized (server.store) {
			// Ids are read with nextId and added under the store's lock, so no backend thread can
			// take the same id in between.
			item.room.id = (int) server.store.nextId("rooms", "id");
			server.store.table("rooms").add(Store.map("id", item.room.id, "userId", 1003));
			server.store.table("awards").add(Store.map("roomId", item.room.id, "userId", 1002, "amount", 30));
			server.store.table("awards").add(Store.map("roomId", item.room.id, "userId", 1001, "amount", 1200));
			item.program.id = (int) server.store.nextId("comments", "commentId") + 50000;
			// The song row starts with commentCount 0, so the post can be seen to raise it to 1.
			server.store.table("songs").add(Store.map("id", item.program.id, "commentCount", 0));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongActivity.class).putExtra("ext_normal", item);
		SongActivity a = Robolectric.buildActivity(SongActivity.class, intent).setup().get();

		ListView awards = (ListView) ((View) a.pages.get(1)).findViewById(R.id.normallist);
		// Checks both the adapter and the laid-out children, so the rows exist as views and not
		// only as data.
		TestBackend.eventually(() -> {
			assertEquals(2, awards.getAdapter().getCount());
			assertEquals(2, awards.getChildCount());
		});
		View first = awards.getAdapter().getView(0, null, awards);
		assertEquals("Lily", ((TextView) first.findViewById(R.id.award_name)).getText().toString());
		// The 1200 award was added after the 30 one, yet it is row 0, so the list shows the larger
		// amount first.
		assertEquals("1200", ((TextView) first.findViewById(R.id.award_amount)).getText().toString());

		// The guest post gets the login toast and stores nothing. The same text is then posted
		// again after the seed viewer logs in.
		send(a, "first!");
		TestBackend.waitForToast("请先登录");
		TestBackend.logIn("viewer02", "secret02");
		send(a, "first!");
		TestBackend.waitFor(() -> comments(a).getChildCount() == 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("first!", ((Comment) comments(a).getAdapter().getItem(0)).content);
		// The store keeps the count as a Long, so the expected value must be 1L; an Integer 1
		// would not equal it.
		assertEquals(1L, server.store.find("songs", "id", item.program.id).get("commentCount"));
		// a tap on a comment opens the input and posts nothing
		comments(a).getAdapter().getView(0, null, comments(a)).findViewById(R.id.content_text).performClick();
		// Lets any request the tap might have started come back before counting, so a stray post
		// would show up as a second comment row.
		TestBackend.settle();
		assertEquals(1, server.store.findAll("comments", "targetId", item.program.id).size());
		assertTrue(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

		a.findViewById(R.id.playlist_tab).performClick();
		// The playlist tab moves the pager to page 1, turns its own label green and turns the
		// lyric label gray.
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals(a.getResources().getColor(R.color.bg_green),
				((TextView) a.findViewById(R.id.playlist_tab)).getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.gray),
				((TextView) a.findViewById(R.id.lyric_tab)).getCurrentTextColor());
	}

	ListView comments(SongActivity a) {
		return (ListView) ((View) a.pages.get(0)).findViewById(R.id.comment_panel_list);
	}

	void send(SongActivity a, String text) {
		View page = (View) a.pages.get(0);
		((EditText) page.findViewById(R.id.comment_panel_input)).setText(text);
		page.findViewById(R.id.comment_panel_send).performClick();
	}
}
