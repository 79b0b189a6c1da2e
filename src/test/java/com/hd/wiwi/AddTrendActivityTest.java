package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.event.bus.EventBus;
import com.hd.manager.ChannelManager;
import com.hd.stub.MockServer;

/** Publishing a trend from the profile's add button (request 6). */
@RunWith(RobolectricTestRunner.class)
public class AddTrendActivityTest {
	MockServer server;
	AddTrendActivity activity;

	@Before
	public void start() throws Exception {
		// Backend first, then login, then the activity, so setup() runs with that viewer already
		// logged in.
		server = TestBackend.start();
		TestBackend.logIn("viewer02", "secret02");
		activity = Robolectric.buildActivity(AddTrendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddTrendActivity.class)).setup().get();
	}

	/** The photo sheet's camera button; the camera writes a picture where it was asked to. */
	File takePhoto() throws Exception {
		// The photo button opens a popup sheet, and R.id.first in its content view is the camera
		// entry; AlbumActivityTest uses R.id.second of the same kind of sheet for the gallery.
		activity.findViewById(R.id.btnPhoto).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result below carries a null data intent, so the only picture is the file at
		// EXTRA_OUTPUT, and it has to be written before RESULT_OK is delivered.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePng(shot);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		return shot;
	}

	@Test
	public void publishesTextWithCameraPhoto() throws Exception {
		File shot = takePhoto();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.previewLayout).getVisibility());

		// The nanoTime suffix makes the content unique, so store.find returns this test's row even
		// when the table already holds other trends.
		String text = "trend " + System.nanoTime();
		((EditText) activity.findViewById(R.id.contentEditText)).setText(text);
		activity.findViewById(R.id.btnPublish).performClick();
		// Publishing runs in the background; waitFor polls until the activity finishes itself
		// after the post completes.
		TestBackend.waitFor(activity::isFinishing);

		// Result code 1 is what the caller receives after a successful publish.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> trend = server.store.find("trends", "content", text);
		// Type 4 is stored for a trend with an image; the closed-preview test expects 1 for text
		// alone.
		assertEquals(4, trend.get("type"));
		assertNotNull(((Map<?, ?>) trend.get("image")).get("url"));
		// The captured file is deleted once the publish has succeeded.
		assertFalse(shot.exists());
	}

	@Test
	public void textRulesClearAndEmojiDoNotPublish() throws Exception {
		String emoji = loadEmoji();
		EditText edit = (EditText) activity.findViewById(R.id.contentEditText);
		// Row count before any clicks; comparing it at the end shows that none of the steps posted
		// a trend.
		int trends = server.store.table("trends").size();

		activity.findViewById(R.id.btnPublish).performClick();
		assertEquals(activity.getString(R.string.trend_empty), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btnEmoji).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.emojiGrid);
		// getView builds a fresh row for item 0, and clicking its item_play child inserts the
		// first emoji, which equals the text loadEmoji returned.
		View item = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_play);
		item.performClick();
		assertEquals(emoji, edit.getText().toString());

		// new char[150] is all '\0', so the replace gives 150 'a' characters. The field keeps only
		// the first 140, and a further emoji click leaves those 140 unchanged, so a full field
		// takes no emoji.
		String a150 = new String(new char[150]).replace('\0', 'a');
		edit.setText(a150);
		assertEquals(a150.substring(0, 140), edit.getText().toString());
		item.performClick();
		assertEquals(a150.substring(0, 140), edit.getText().toString());

		activity.findViewById(R.id.btnClear).performClick();
		assertEquals("", edit.getText().toString());
		// settle lets any pending request run before the table size is compared.
		TestBackend.settle();
		assertEquals(trends, server.store.table("trends").size());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void closedPreviewPostsTheTextAlone() throws Exception {
		takePhoto();
		// Closing the preview hides it (GONE) and drops the photo, so the later post is text only.
		activity.findViewById(R.id.btnClose).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.previewLayout).getVisibility());

		String text = "plain " + System.nanoTime();
		((EditText) activity.findViewById(R.id.contentEditText)).setText(text);
		activity.findViewById(R.id.btnPublish).performClick();
		TestBackend.waitFor(activity::isFinishing);
		Map<String, Object> trend = server.store.find("trends", "content", text);
		assertEquals(1, trend.get("type"));
		assertFalse(trend.containsKey("image"));
	}

	@Test
	public void cancelledCameraKeepsTheTakenPhoto() throws Exception {
		takePhoto();
		// A second camera round is cancelled; the first photo must still be attached, which shows
		// as an image url on the stored trend.
		activity.findViewById(R.id.btnPhoto).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		String text = "kept " + System.nanoTime();
		((EditText) activity.findViewById(R.id.contentEditText)).setText(text);
		activity.findViewById(R.id.btnPublish).performClick();
		TestBackend.waitFor(activity::isFinishing);
		assertNotNull(((Map<?, ?>) server.store.find("trends", "content", text).get("image")).get("url"));
	}

	/** Loads the emoji set as MainActivity does; returns the first item's text. */
	static String loadEmoji() throws Exception {
		// getInstance() is called before the post so the ChannelManager instance exists when
		// load_face_data is posted; the wait then polls until its item list is filled.
		ChannelManager.getInstance();
		EventBus.getInstance().post(null, "load_face_data");
		TestBackend.waitFor(() -> !ChannelManager.getInstance().getItems().isEmpty());
		return ChannelManager.getInstance().getItems().get(0).getValue();
	}

	static void writePng(File file) throws Exception {
		// Missing parent directories are created first. A 40x30 ARGB bitmap is then written as PNG
		// at quality 100, and try-with-resources closes the stream even if compress throws.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
