/*
 * Opens the trend detail screen for a photo trend of user 1001 and checks comments posted through
 * it against the mock server's store. Each test gets a fresh trend id, so counting store comments
 * by targetId sees only that test's comments. The helpers type and send a comment and tap the
 * clickable spans the screen builds in its comment text, which open a reply box or a profile.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.model.Trend;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;

/** A trend's detail with its comments, opened from a row of a user's trends. */
@RunWith(RobolectricTestRunner.class)
public class OrgTrendActivityTest {
	MockServer server;
	OrgTrendActivity activity;
	/**
	 * 900000 plus the clock's remainder by 90000, so each run comments on a trend id of its own.
	 */
	int trendId = 900000 + (int) (System.nanoTime() % 90000);

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		// Type 4 with an image of 300 by 200; its URL is what the image-detail intent must carry
		// later.
		Trend trend = new Trend(new JSONObject().put("id", trendId).put("userId", 1001).put("type", 4)
				.put("time", 1700000000000L).put("content", "With a photo").put("image",
						new JSONObject().put("width", 300).put("height", 200).put("url", "http://127.0.0.1:18080/file/t.png")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgTrendActivity.class);
		intent.putExtra("ext_normal", trend);
		// The owner needs only userId and nickname, and the name row shows that nickname.
		intent.putExtra("ext_normal2", new UserInfo(new JSONObject().put("userId", 1001).put("nickname", "Lily")));
		activity = Robolectric.buildActivity(OrgTrendActivity.class, intent).setup().get();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void send(String text) {
		((EditText) activity.findViewById(R.id.comment_edittext)).setText(text);
		activity.findViewById(R.id.choos_send_2).performClick();
	}

	/** The n-th tappable part of the comments (0 the first author, 1 its text when it replies to nobody). */
	void tapSpan(int n) {
		Spanned s = (Spanned) ((TextView) activity.findViewById(R.id.trend_content)).getText();
		// An index beyond the spans found throws ArrayIndexOutOfBoundsException.
		s.getSpans(0, s.length(), ClickableSpan.class)[n].onClick(activity.findViewById(R.id.trend_content));
	}

	@Test
	public void commentsRepliesAndTheirLinks() throws Exception {
		// viewer02 appears as Tom with user id 1002, as the comment text and the profile intent
		// below assert.
		TestBackend.logIn("viewer02", "secret02");
		assertEquals("Lily", text(R.id.name));
		assertEquals("With a photo", text(R.id.content));
		TestBackend.eventually(() -> assertEquals("没有评论", text(R.id.trend_content)));

		activity.findViewById(R.id.trend_comment_button).performClick();
		send("Nice one");
		TestBackend.waitFor(() -> text(R.id.trend_content).contains("Tom: Nice one"));
		assertEquals("1", text(R.id.comment_count));

		// Span 1, the first comment's text, opens the reply box for that comment, so the reply
		// line names Tom twice.
		tapSpan(1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_layout).getVisibility());
		send("Thanks");
		TestBackend.waitFor(() -> text(R.id.trend_content).contains("Tom 回复 Tom: Thanks"));
		assertEquals("2", text(R.id.comment_count));
		// Both the comment and the reply are stored with this trend's id as targetId.
		assertEquals(2, server.store.findAll("comments", "targetId", trendId).size());

		// Span 0, the first author, opens that author's profile with userID 1002.
		tapSpan(0);
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(1002, profile.getIntExtra("userID", 0));
		activity.findViewById(R.id.image).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/file/t.png", detail.getStringExtra("ext_normal"));
		// The detail intent also carries the image's on-screen position and size.
		assertTrue(detail.hasExtra("locationX") && detail.hasExtra("width"));

		activity.onBackPressed();
		// Leaving the screen reports result code 1002.
		assertEquals(1002, shadowOf(activity).getResultCode());
	}

	@Test
	public void postingNeedsLoginAndText() throws Exception {
		activity.findViewById(R.id.trend_comment_button).performClick();
		send("Hello");
		assertEquals(activity.getString(R.string.comment_errorlogin), ShadowToast.getTextOfLatestToast());
		TestBackend.logIn("viewer02", "secret02");
		send("");
		assertEquals(activity.getString(R.string.comment_nocontent), ShadowToast.getTextOfLatestToast());
		TestBackend.settle();
		// Neither refused attempt may leave a comment on this trend in the store.
		assertTrue(server.store.findAll("comments", "targetId", trendId).isEmpty());
	}
}
