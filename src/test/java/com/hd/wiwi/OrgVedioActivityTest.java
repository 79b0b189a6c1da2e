/*
 * Drives the video screen through Robolectric against the mock server's video 422 and its details.
 * start loads the channels, opens the screen through open and waits until the details have set the
 * total time. open keeps every controller so stop can destroy each screen a test built. The tests
 * cover playback controls, likes, comments with replies and mentions, sharing, replay and retry
 * after errors, comment paging that keeps the scroll position, and a video the server does not
 * know.
 */
package com.hd.wiwi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.event.bus.EventBus;
import com.hd.manager.ChannelManager;
import com.hd.model.CommentItem;
import com.hd.model.VideoEntry;
import com.hd.stub.MockServer;
import com.hd.stub.Store;

/** The video screen as a video row (ColumnAdapter) opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrgVedioActivityTest {
	MockServer server;
	/**
	 * Every screen built by open, including extra ones a test opens, is kept here for stop to
	 * destroy.
	 */
	List<ActivityController<OrgVedioActivity>> controllers = new ArrayList<>();
	OrgVedioActivity a;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		ChannelManager.getInstance();
		// The event on the bus is followed by a wait for the channel manager's list to fill, so
		// the screen opens with the channels loaded.
		EventBus.getInstance().post(null, "load_gif_xml");
		TestBackend.waitFor(() -> !ChannelManager.getInstance().getChannels().isEmpty());
		a = open(new JSONObject(server.store.find("videos", "videoId", 422)));
		// 00:05:12 is the total time shown once video 422's details are in.
		TestBackend.waitFor(() -> a.videoDetail != null && "00:05:12".equals(text(R.id.total_time)));
	}

	OrgVedioActivity open(JSONObject video) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgVedioActivity.class);
		intent.putExtra("ext_normal", new VideoEntry(video));
		controllers.add(Robolectric.buildActivity(OrgVedioActivity.class, intent).setup());
		// The window is given focus after setup, as a shown screen on a device would have it.
		return controllers.get(controllers.size() - 1).windowFocusChanged(true).get();
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playsLikesCommentsRepliesAndShares() throws Exception {
		assertEquals("Studio session", text(R.id.video_title));
		// The video URI is the stored file URL, and playback starts without a tap.
		assertEquals("http://127.0.0.1:18080/file/video422.mp4", shadowOf(a.videoView).getVideoURIString());
		assertTrue(a.videoView.isPlaying());
		a.findViewById(R.id.video_play_pause).performClick();
		assertFalse(a.videoView.isPlaying());
		assertEquals(View.VISIBLE, a.findViewById(R.id.play_img).getVisibility());
		a.findViewById(R.id.play_img).performClick();
		assertTrue(a.videoView.isPlaying());
		View bar = a.findViewById(R.id.video_control_bar);
		int shown = bar.getVisibility();
		View box = a.findViewById(R.id.video_container);
		// A touch down at a quarter of the width and half the height toggles the control bar; only
		// the change from its earlier state is checked.
		box.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, box.getWidth() / 4, box.getHeight() / 2, 0));
		assertTrue(shown != bar.getVisibility());
		((SeekBar) a.findViewById(R.id.seekBar_volume)).setProgress(3);
		assertEquals(3, ((AudioManager) a.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));
		a.findViewById(R.id.video_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

		// Signed out, like only shows the login-first toast.
		a.findViewById(R.id.video_like).performClick();
		assertEquals(a.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
		TestBackend.logIn("viewer02", "secret02");
		CheckedTextView like = (CheckedTextView) a.findViewById(R.id.video_like);
		// The like count is read from the button text before the click and must grow by one, with
		// viewer02's like stored under user 1002.
		int likes = Integer.parseInt(like.getText().toString());
		like.performClick();
		TestBackend.waitFor(() -> like.isChecked());
		assertEquals(likes + 1 + "", like.getText().toString());
		assertTrue(server.store.find("likes", "userId", 1002) != null);

		int count = Integer.parseInt(text(R.id.video_comment));
		a.findViewById(R.id.video_comment).performClick();
		EditText input = (EditText) a.findViewById(R.id.video_input);
		input.setText("nice");
		a.findViewById(R.id.send_btn).performClick();
		TestBackend.waitFor(() -> a.comments.size() > 0 && "nice".equals(a.comments.get(0).content));
		assertEquals(a.getString(R.string.comment_result_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(count + 1 + "", text(R.id.video_comment));

		// Tapping a comment's text makes the next send a reply to that comment.
		a.commentAdapter.getView(0, null, a.commentList).findViewById(R.id.countent).performClick();
		a.findViewById(R.id.video_load).performClick();
		GridView grid = (GridView) a.findViewById(R.id.channel_grid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// After the first grid item is tapped, the input holds exactly that item's value.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_play).performClick();
		String mention = ((CommentItem) grid.getAdapter().getItem(0)).getValue();
		assertEquals(mention, input.getText().toString());
		a.findViewById(R.id.send_btn).performClick();
		// A reply is sent as its own text followed by //@, the replied author and the replied
		// text, here Tom's comment "nice".
		TestBackend.waitFor(() -> (mention + "//@Tom: nice").equals(a.comments.get(0).content));

		a.findViewById(R.id.video_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Share starts a chooser; the wrapped intent's text begins with title, description and the
		// share link for id 422.
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.startsWith("Studio session\nMia in the studio\nhttp://127.0.0.1:18080/share/video/422"));
	}

	@Test
	public void replayAfterTheEndShowsProgressAndAFailingAddressIsRetriedThrice() throws Exception {
		a.videoView.pause(); // the video ends: it stops playing and tells its listener
		shadowOf(a.videoView).getOnCompletionListener().onCompletion(null);
		// After the end the progress bar is hidden, and replaying from the play image shows it
		// again.
		assertEquals(View.GONE, a.findViewById(R.id.seekBar_progress).getVisibility());
		a.findViewById(R.id.play_img).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.seekBar_progress).getVisibility());
		MediaPlayer.OnErrorListener error = shadowOf(a.videoView).getOnErrorListener();
		int tries = 0;
		// The error listener returns true while it is still retrying; the loop, capped at 10
		// calls, counts those, and the screen gives up after three.
		while (tries < 10 && error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0))
			tries++;
		assertEquals(3, tries);
	}

	@Test
	public void nextCommentPageKeepsTheListWhereItWas() throws Exception {
		// 20 more comments on video 422, so a second page exists beyond the first 16.
		List<Map<String, Object>> added = new ArrayList<>();
		synchronized (server.store) {
			for (int i = 0; i < 20; i++)
				added.add(Store.map("commentId", server.store.nextId("comments", "commentId"), "targetId", 422, "type",
						"video", "userId", 1003, "userName", "Mia", "content", "c" + i));
			server.store.table("comments").addAll(added);
		}
		// The rows are removed in finally even when an assertion fails, so they never outlast this
		// test.
		try {
			OrgVedioActivity b = open(new JSONObject(server.store.find("videos", "videoId", 422)));
			TestBackend.waitFor(() -> b.comments.size() >= 16);
			b.commentList.setSelection(10);
			TestBackend.eventually(() -> assertEquals(10, b.commentList.getFirstVisiblePosition()));
			// Rows 10 to 17 of 18 visible reach the end of the list, and with the idle state that
			// makes the list fetch the next page.
			b.commentList.onScroll(b.commentList, 10, 8, 18);
			b.commentList.onScrollStateChanged(b.commentList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestBackend.waitFor(() -> b.comments.size() > 16);
			TestBackend.settle();
			// Loading the page must not move the list: row 10 stays first.
			assertEquals(10, b.commentList.getFirstVisiblePosition());
		} finally {
			synchronized (server.store) {
				server.store.table("comments").removeAll(added);
			}
		}
	}

	@Test
	public void shareAndCommentWithoutTheVideosDetailsDoNotCrash() throws Exception {
		// Video 9999 is not in the store, so the details fail and the screen shows the bad-result
		// toast.
		OrgVedioActivity b = open(new JSONObject().put("videoId", 9999));
		TestBackend.waitForToast(b.getString(R.string.video_detail_result_bad));
		// Without details, share opens no popup, and a comment still posts.
		b.findViewById(R.id.video_share).performClick();
		b.findViewById(R.id.layout_share_btn).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		TestBackend.logIn("viewer02", "secret02");
		b.findViewById(R.id.video_comment).performClick();
		((EditText) b.findViewById(R.id.video_input)).setText("hello");
		b.findViewById(R.id.send_btn).performClick();
		TestBackend.waitForToast(b.getString(R.string.comment_result_ok));
	}

	@After
	public void stop() {
		for (ActivityController<OrgVedioActivity> c : controllers)
			c.destroy();
	}
}
