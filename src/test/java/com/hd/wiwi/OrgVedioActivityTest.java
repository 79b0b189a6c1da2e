package com.hd.wiwi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

/** The video screen as a video row (ColumnAdapter) opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrgVedioActivityTest {
	MockServer server;
	ActivityController<OrgVedioActivity> controller;
	OrgVedioActivity a;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		ChannelManager.getInstance();
		EventBus.getInstance().post(null, "load_gif_xml");
		TestBackend.waitFor(() -> !ChannelManager.getInstance().getChannels().isEmpty());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgVedioActivity.class);
		intent.putExtra("ext_normal", new VideoEntry(new JSONObject(server.store.find("videos", "videoId", 422))));
		controller = Robolectric.buildActivity(OrgVedioActivity.class, intent).setup();
		a = controller.get();
		TestBackend.waitFor(() -> a.videoDetail != null && "00:05:12".equals(text(R.id.total_time)));
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playsLikesCommentsRepliesAndShares() throws Exception {
		assertEquals("Studio session", text(R.id.video_title));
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
		box.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, box.getWidth() / 4, box.getHeight() / 2, 0));
		assertTrue(shown != bar.getVisibility());
		((SeekBar) a.findViewById(R.id.seekBar_volume)).setProgress(3);
		assertEquals(3, ((AudioManager) a.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));
		a.findViewById(R.id.video_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

		a.findViewById(R.id.video_like).performClick();
		assertEquals(a.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
		TestBackend.logIn("viewer02", "secret02");
		CheckedTextView like = (CheckedTextView) a.findViewById(R.id.video_like);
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

		a.commentAdapter.getView(0, null, a.commentList).findViewById(R.id.countent).performClick();
		a.findViewById(R.id.video_load).performClick();
		GridView grid = (GridView) a.findViewById(R.id.channel_grid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_play).performClick();
		String mention = ((CommentItem) grid.getAdapter().getItem(0)).getValue();
		assertEquals(mention, input.getText().toString());
		a.findViewById(R.id.send_btn).performClick();
		TestBackend.waitFor(() -> (mention + "//@Tom: nice").equals(a.comments.get(0).content));

		a.findViewById(R.id.video_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.startsWith("Studio session\nMia in the studio\nhttp://127.0.0.1:18080/share/video/422"));
	}

	@After
	public void stop() {
		controller.destroy();
	}
}
