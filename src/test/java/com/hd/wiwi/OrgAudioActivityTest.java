/*
 * Drives the song player screen through Robolectric against a mock server seeded with three songs
 * of user 1001. Each test seeds or trims the shared songs list, then open builds the screen from
 * that list, a start position and the owner. The tests click its controls and advance the main
 * looper's clock to play through songs. They read store rows, the fake player and the comment list
 * back to check playback, play modes, comment paging, posting and the 1003 result on leaving.
 */
package com.hd.wiwi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.event.bus.EventBus;
import com.hd.manager.ChannelManager;
import com.hd.model.Comment;
import com.hd.model.CommentItem;
import com.hd.model.PlayState;
import com.hd.model.SongInfo;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.view.MyListView;

/** The audio player as a song row of a profile's song page opens it (for result 1003). */
@RunWith(RobolectricTestRunner.class)
public class OrgAudioActivityTest {
	/**
	 * Comes from TestBackend.start; its store is locked while rows are added.
	 */
	MockServer server;
	/**
	 * Songs handed to the screen in store order (Moonlight, Sunrise, Rain); a test may trim it
	 * before calling open.
	 */
	ArrayList<SongInfo> songs = new ArrayList<SongInfo>();

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		synchronized (server.store) {
			// Each row gets the next free id and a file URL on the mock server, and the SongInfo
			// is built from that same row, so its id and url are the stored ones.
			for (String name : new String[] { "Moonlight", "Sunrise", "Rain" }) {
				Map<String, Object> row = Store.map("id", server.store.nextId("songs", "id"), "userId", 1001, "name",
						name, "url", server.store.fileUrl(name + ".mp3"), "commentCount", 0);
				server.store.table("songs").add(row);
				songs.add(new SongInfo(new JSONObject(row)));
			}
		}
		// Robolectric's media player needs a MediaInfo for every data source: each URL gets a
		// 185000 ms length, which is 03:05 in the progress label, and no preparation delay.
		for (SongInfo song : songs)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.url), new ShadowMediaPlayer.MediaInfo(185000, 0));
	}

	OrgAudioActivity open(int index) throws Exception {
		// The manager is created before the event is posted, and the screen is not built until the
		// manager's items have loaded.
		ChannelManager.getInstance();
		EventBus.getInstance().post(null, "load_face_data");
		TestBackend.waitFor(() -> !ChannelManager.getInstance().getItems().isEmpty());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgAudioActivity.class);
		// The extras are the whole song list, a position in it and the owner read from store user
		// 1001; position 1 shows Moonlight, the first song, as the tests assert.
		intent.putExtra("ext_normal", songs);
		intent.putExtra("ext_normal2", index);
		intent.putExtra("ext_normal3", new UserInfo(new JSONObject(server.store.userById(1001))));
		// setup runs create, start and resume, so the screen is showing when it is returned.
		return Robolectric.buildActivity(OrgAudioActivity.class, intent).setup().get();
	}

	String text(OrgAudioActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTicksPausesSkipsAndCommentsThenReturns1003() throws Exception {
		OrgAudioActivity a = open(1);
		TestBackend.waitFor(() -> a.findViewById(R.id.play_button).isEnabled());
		assertEquals("Moonlight", text(a, R.id.work_detail_name));
		assertEquals("Lily", text(a, R.id.work_detail_time));
		// 03:05 is the 185000 ms length given in start.
		assertEquals("00:00/03:05", text(a, R.id.play_progress_view));
		a.findViewById(R.id.play_button).performClick();
		assertTrue(a.mediaPlayer.isPlaying());
		// Moving the main looper's clock on by two seconds moves the fake player too, so the label
		// reaches 00:02.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestBackend.waitFor(() -> text(a, R.id.play_progress_view).startsWith("00:02"));
		a.findViewById(R.id.play_button).performClick();
		assertEquals(PlayState.pause, a.playState);
		// Next starts Sunrise playing on its own, with no further play click.
		a.findViewById(R.id.next_button).performClick();
		TestBackend.waitFor(() -> a.playState == PlayState.play);
		assertEquals("Sunrise", text(a, R.id.work_detail_name));

		// Posting a comment needs a signed-in user, as the last test shows.
		TestBackend.logIn("viewer02", "secret02");
		int count = songs.get(1).commentCount;
		a.findViewById(R.id.pop_up_view).performClick();
		EditText input = (EditText) a.findViewById(R.id.comment_edittext);
		input.setText("lovely tune");
		// The cursor goes to the end so the emoji tapped next is added after the typed text,
		// giving "lovely tune" followed by the first grid item's value.
		input.setSelection(input.length());
		a.findViewById(R.id.emoji_button).performClick();
		GridView grid = (GridView) a.findViewById(R.id.content_grid);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_play).performClick();
		String sent = "lovely tune" + ((CommentItem) grid.getAdapter().getItem(0)).getValue();
		// With the grid open, back only hides the grid, and the send below still happens on the
		// same screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, grid.getVisibility());
		a.findViewById(R.id.choos_send_2).performClick();
		TestBackend.waitFor(() -> ShadowToast.showedToast("评论成功") && a.commentData.size() > 0
				&& sent.equals(((Comment) a.commentData.get(0)).content));
		// count + 1 is added before the empty string is joined, so a count of 0 gives "1".
		assertEquals(count + 1 + "", text(a, R.id.pop_up_view));
		// The stored comment points at Sunrise's id, the song showing when it was sent.
		assertEquals(songs.get(1).id + "", String.valueOf(server.store.find("comments", "content", sent).get("targetId")));
		a.onBackPressed();
		assertEquals(1003, shadowOf(a).getResultCode());
	}

	@Test
	public void prevNextWrapAndPlayModeDecidesWhatFollowsCompletion() throws Exception {
		OrgAudioActivity a = open(1);
		TestBackend.waitFor(() -> a.findViewById(R.id.play_button).isEnabled());
		// From the first song, previous wraps round to the last (Rain) and next wraps back to
		// Moonlight.
		a.findViewById(R.id.prev_button).performClick();
		assertEquals("Rain", text(a, R.id.work_detail_name));
		a.findViewById(R.id.next_button).performClick();
		assertEquals("Moonlight", text(a, R.id.work_detail_name));
		TestBackend.waitFor(() -> a.playState == PlayState.play);
		// single loop (the default) plays the same song again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		assertEquals("Moonlight", text(a, R.id.work_detail_name));
		assertTrue(a.mediaPlayer.isPlaying());
		// Each click steps to the next play mode and names it in a toast.
		a.findViewById(R.id.play_mode_button).performClick();
		assertEquals("循环播放", ShadowToast.getTextOfLatestToast());
		// 190 seconds runs past the 185 s length, so the song ends and this mode moves on to
		// Sunrise.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		assertEquals("Sunrise", text(a, R.id.work_detail_name));
		TestBackend.waitFor(() -> a.playState == PlayState.play);
		a.findViewById(R.id.play_mode_button).performClick();
		assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
		// In the third mode any song of the list may follow, so only membership is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		TestBackend.waitFor(() -> a.playState == PlayState.play);
		assertTrue(songs.contains(a.currentSong));

		// Trims the list to Moonlight alone; the new screen has neither a previous nor a next song
		// and says so in a toast each time.
		songs.subList(1, songs.size()).clear();
		OrgAudioActivity single = open(1);
		single.findViewById(R.id.prev_button).performClick();
		assertEquals("没有上一首", ShadowToast.getTextOfLatestToast());
		single.findViewById(R.id.next_button).performClick();
		assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loopModeWithOneSongPlaysItAgainFromThePlayButtonAfterItEnds() throws Exception {
		songs.subList(1, songs.size()).clear();
		OrgAudioActivity a = open(1);
		TestBackend.waitFor(() -> a.findViewById(R.id.play_button).isEnabled());
		// One click moves from the default single loop to the mode that goes on to the next song
		// after an end.
		a.findViewById(R.id.play_mode_button).performClick();
		a.findViewById(R.id.play_button).performClick();
		// With one song there is no next one when it ends, so only the toast shows, and the play
		// button must still start the song again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.play_button).performClick();
		TestBackend.waitFor(() -> a.mediaPlayer.isPlaying());
	}

	@Test
	public void commentsPageAppendPostNeedsLoginAndTextAndReloadReplaces() throws Exception {
		// 17 comments on Moonlight by Mia (user 1003), one more than the first page of 16 the
		// screen loads.
		synchronized (server.store) {
			for (int i = 0; i < 17; i++)
				server.store.table("comments").add(Store.map("commentId", server.store.nextId("comments", "commentId"),
						"targetId", songs.get(0).id, "type", "1003", "userId", 1003, "userName", "Mia", "content", "c" + i));
		}
		OrgAudioActivity a = open(1);
		MyListView list = a.commentList;
		TestBackend.waitFor(() -> a.commentData.size() == 16);
		// onScroll with first row 0, 17 visible and 17 in all tells the list its last row is
		// shown; the idle state then makes it fetch the next page, which holds the one remaining
		// comment.
		list.onScroll(list, 0, 17, 17);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> a.commentData.size() == 17);
		assertFalse(list.canLoadMore);

		a.findViewById(R.id.pop_up_view).performClick();
		((EditText) a.findViewById(R.id.comment_edittext)).setText("hi");
		// Signed out, sending only shows the login toast; once signed in, an empty text shows the
		// no-content toast.
		a.findViewById(R.id.choos_send_2).performClick();
		assertEquals(a.getString(R.string.comment_errorlogin), ShadowToast.getTextOfLatestToast());
		TestBackend.logIn("viewer02", "secret02");
		((EditText) a.findViewById(R.id.comment_edittext)).setText("");
		a.findViewById(R.id.choos_send_2).performClick();
		assertEquals(a.getString(R.string.comment_nocontent), ShadowToast.getTextOfLatestToast());

		// The reply link of the first row, a comment by Mia, turns the box into a reply to Mia,
		// named in its hint.
		a.commentAdapter.getView(0, null, list).findViewById(R.id.comment_reply_text).performClick();
		assertEquals("回复 Mia :", ((EditText) a.findViewById(R.id.comment_edittext)).getHint().toString());
		((EditText) a.findViewById(R.id.comment_edittext)).setText("thanks");
		// The reply reloads the list instead of extending it: 18 comments exist, but only the
		// first page of 16 is held, with the reply first, and more can be loaded again.
		a.findViewById(R.id.choos_send_2).performClick();
		TestBackend.waitFor(() -> "thanks".equals(((Comment) a.commentData.get(0)).content));
		assertEquals(16, a.commentData.size());
		assertEquals("Mia", ((Comment) a.commentData.get(0)).toUserName);
		assertTrue(list.canLoadMore);
	}
}
