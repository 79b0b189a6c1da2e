/*
 * Opens CommentActivity for a target id (ext_normal) and a type (ext_normal2, 1001 or 1002) and
 * drives its comment list. The list is a MyListView whose adapter wraps the rows in a
 * HeaderViewListAdapter, and rows() unwraps it so counts and positions leave out header and footer
 * rows. start() picks a target in 600000–699999 so store rows rarely collide. send() types into
 * the input field and taps send. The tests cover posting and replying, 16-a-page paging with pull
 * refresh and load-more, and the refusals for guests, blank text, a stale token and a failed
 * network.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;

import com.hd.model.Comment;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.view.EditTextWithDel;
import com.hd.view.MyListView;
import com.net.http.ApiResult;

/** Comments on a photo, from the photo viewer's or the profile's comment button. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
	MockServer server;
	int target;
	CommentActivity activity;
	MyListView list;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		target = 600000 + (int) (System.nanoTime() % 100000);
	}

	void open(int type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		intent.putExtra("ext_normal", target);
		intent.putExtra("ext_normal2", type);
		activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		list = (MyListView) activity.findViewById(R.id.comment_list);
		// waitForLoaded lets the first page request finish before a test reads the rows.
		TestBackend.waitForLoaded();
	}

	BaseAdapter rows() {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	void send(String text) {
		((EditTextWithDel) activity.findViewById(R.id.input_area)).setText(text);
		activity.findViewById(R.id.tv_send).performClick();
	}

	@Test
	public void postsRepliesAndHandsTheCountBack() throws Exception {
		TestBackend.logIn("viewer02", "secret02");
		synchronized (server.store) {
			// An album and a trend share the same id, so the test can show that only the type
			// posted to gets its count updated.
			server.store.table("albums").add(Store.map("id", target, "commentCount", 0));
			server.store.table("trends").add(Store.map("id", target, "commentCount", 0));
		}
		open(1001);
		// With no comments yet, the first load ends with the no_more_comments toast.
		assertEquals(activity.getString(R.string.no_more_comments), ShadowToast.getTextOfLatestToast());
		String emoji = AddTrendActivityTest.loadEmoji();
		activity.findViewById(R.id.iv_show_emotion_panel).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.emotion_grid);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_play).performClick();
		assertEquals(emoji, ((EditTextWithDel) activity.findViewById(R.id.input_area)).getText().toString());
		send("First!");
		TestBackend.waitFor(() -> rows().getCount() == 1);
		assertEquals(activity.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());

		// Tapping a comment's text makes the next send a reply to that comment's author. The reply
		// is listed first and carries that author's name as toUserName.
		rows().getView(0, null, list).findViewById(R.id.content_text).performClick();
		send("Me again");
		TestBackend.waitFor(() -> rows().getCount() == 2);
		Comment reply = (Comment) rows().getItem(0);
		assertEquals("Me again", reply.content);
		assertEquals("Tom", reply.toUserName);
		assertEquals(2, server.store.findAll("comments", "targetId", target).size());

		// Back hands the opened type (1001) back as the result code, with the current comment
		// count under comment_count.
		activity.onBackPressed();
		assertEquals(1001, shadowOf(activity).getResultCode());
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("comment_count", 0));
		// the photo's comments and count are not those of the trend with the same id
		assertEquals(2L, server.store.find("albums", "id", target).get("commentCount"));
		assertEquals(0, server.store.find("trends", "id", target).get("commentCount"));
		// Reopening the same target with type 1002 lists nothing, because both comments were
		// stored under 1001.
		open(1002);
		assertEquals(0, rows().getCount());
	}

	void addComment(String content) {
		synchronized (server.store) {
			// type is stored as the string "1001", the form the 1001 listing matches.
			server.store.table("comments").add(Store.map("commentId", server.store.nextId("comments", "commentId"),
					"targetId", target, "type", "1001", "userId", 1003, "userName", "Mia", "content", content));
		}
	}

	@Test
	public void sixteenAPageRefreshAndMore() throws Exception {
		for (int i = 0; i < 17; i++)
			addComment("c" + i);
		open(1001);
		// 17 comments with a page of 16, newest first, so c16 leads.
		assertEquals(16, rows().getCount());
		assertEquals("c16", ((Comment) rows().getItem(0)).content);

		addComment("latest");
		long t = SystemClock.uptimeMillis();
		// A down at y=10 and a move to y=800 drag the list past its top and start the header
		// refresh. The refreshed page still holds 16 rows, now led by "latest".
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 800, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 800, 0));
		TestBackend.waitFor(() -> "latest".equals(((Comment) rows().getItem(0)).content));
		assertEquals(16, rows().getCount());

		// Selecting the last row and then going idle loads the next page: 16 + 2 = 18 comments in
		// total, with the oldest, c0, last.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> rows().getCount() == 18);
		assertEquals("c0", ((Comment) rows().getItem(17)).content);
	}

	@Test
	public void postNeedsLoginTextAndReportsFailures() throws Exception {
		open(1001);
		// No user is logged in here, so sending starts LoginActivity instead of posting.
		send("Hello");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		UserInfo stale = new UserInfo();
		stale.userId = 1002;
		stale.token = "expired";
		MvApplication.getInstance().setCurrentUser(stale);
		// Text of only spaces is refused with a toast before any request. "Hello" then goes out
		// with the expired token, and the test waits for the toast that follows.
		send("   ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		send("Hello");
		TestBackend.waitForToast("请先登录");

		// a post that never reached the server
		Message msg = new Message();
		// A what-103 message holding an ApiResult with code -1 and no data is handed straight to
		// the activity as a post result. The activity shows network_disconnected, and no comment
		// is stored.
		msg.what = 103;
		msg.obj = new ApiResult(-1, null);
		activity.dispatchMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.network_disconnected), ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.findAll("comments", "targetId", target).isEmpty());
	}
}
