/*
 * Robolectric test of PhotoActivity, fed through its intent two Album objects built from JSON plus
 * a start index. It checks that the title, the "n/total" counter and the comment count follow the
 * pager, and that the shown image gets loaded. It also checks that saving adds one file under
 * DCIM/Camera and that the comment screen's result updates the count, unless that count is 0.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hd.model.Album;

/** The photo viewer, opened from a tap in the album grid. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	/**
	 * Builds an Album the way a parsed backend reply would, with image and thumb URLs under the
	 * local mock server's file path.
	 */
	static Album album(int id, String title, int comments) throws Exception {
		return new Album(new JSONObject().put("id", id).put("title", title).put("commentCount", comments)
				.put("imageUrl", "http://127.0.0.1:18080/file/photo" + id + ".png")
				.put("thumbUrl", "http://127.0.0.1:18080/file/thumb" + id + ".png"));
	}

	@Test
	public void pagesLoadsSavesAndCountsComments() throws Exception {
		TestBackend.start();
		ArrayList<Album> photos = new ArrayList<Album>();
		photos.add(album(801, "Stage", 1));
		photos.add(album(802, "Studio", 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
		intent.putExtra("ext_normal", photos);
		// Start index 1 opens the second photo, so the counter first reads 2/2.
		intent.putExtra("ext_normal2", 1);
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		assertEquals("Studio", activity.titleText.getText().toString());
		assertEquals("2/2", activity.indexText.getText().toString());

		((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
		assertEquals("Stage", activity.titleText.getText().toString());
		assertEquals("1/2", activity.indexText.getText().toString());
		assertEquals("1", activity.commentButton.getText().toString());
		PhotoHolder shown = (PhotoHolder) activity.holders.get(0);
		// Polls until the first holder's image view carries the tag 100, instead of sleeping for a
		// fixed time.
		TestBackend.waitFor(() -> Integer.valueOf(100).equals(shown.imageView.getTag()));

		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// Files already in the camera folder are counted first, so the check holds whether or not
		// earlier runs left some there.
		int saved = camera.exists() ? camera.list().length : 0;
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(saved + 1, camera.list().length);

		activity.findViewById(R.id.btn_comment).performClick();
		ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CommentActivity.class.getName(), comments.intent.getComponent().getClassName());
		// Comments open for result with code 101 and the shown photo's id, 801.
		assertEquals(101, comments.requestCode);
		assertEquals(801, comments.intent.getIntExtra("ext_normal", 0));
		// A result with comment_count 3 replaces the label's 1.
		shadowOf(activity).receiveResult(comments.intent, Activity.RESULT_OK, new Intent().putExtra("comment_count", 3));
		assertEquals("3", ((TextView) activity.findViewById(R.id.btn_comment)).getText().toString());
		// a count of 0 (nothing loaded) keeps the one shown
		shadowOf(activity).receiveResult(comments.intent, Activity.RESULT_OK, new Intent().putExtra("comment_count", 0));
		assertEquals("3", ((TextView) activity.findViewById(R.id.btn_comment)).getText().toString());
	}
}
