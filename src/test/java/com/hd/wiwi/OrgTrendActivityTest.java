package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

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
import com.hd.stub.Store;

/** A trend's detail with its comments, opened from a user's trend list. */
@RunWith(RobolectricTestRunner.class)
public class OrgTrendActivityTest {
	MockServer server;
	OrgTrendActivity activity;
	long trendId;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		synchronized (server.store) {
			trendId = server.store.nextId("trends", "id");
			server.store.table("trends").add(Store.map("id", trendId, "userId", 1001, "time", 1700000000000L,
					"type", 4, "content", "With a photo", "commentCount", 0, "image",
					Store.map("width", 300, "height", 200, "url", server.store.fileUrl("trend" + trendId + ".png"))));
		}
		Trend trend = new Trend(new JSONObject().put("id", trendId).put("userId", 1001).put("type", 4)
				.put("time", 1700000000000L).put("content", "With a photo").put("image",
						new JSONObject().put("width", 300).put("height", 200).put("url", "http://127.0.0.1:18080/file/t.png")));
		UserInfo lily = new UserInfo(new JSONObject().put("userId", 1001).put("nickname", "Lily"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgTrendActivity.class);
		intent.putExtra("ext_normal", trend);
		intent.putExtra("ext_normal2", lily);
		activity = Robolectric.buildActivity(OrgTrendActivity.class, intent).setup().get();
		TestBackend.settle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void commentsAndRepliesAreStoredCountedAndShown() throws Exception {
		TestBackend.logIn("viewer02", "secret02");
		assertEquals("Lily", text(R.id.name));
		assertEquals("With a photo", text(R.id.content));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
		assertEquals("没有评论", text(R.id.trend_content));

		activity.findViewById(R.id.trend_comment_button).performClick();
		((EditText) activity.findViewById(R.id.comment_edittext)).setText("Nice one");
		activity.findViewById(R.id.choos_send_2).performClick();
		TestBackend.waitFor(() -> text(R.id.trend_content).contains("Tom: Nice one"));
		assertEquals("1", text(R.id.comment_count));
		assertEquals(1L, ((Number) server.store.find("trends", "id", trendId).get("commentCount")).longValue());

		// a tap on the comment's text replies to it
		span(1).onClick(activity.findViewById(R.id.trend_content));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_layout).getVisibility());
		((EditText) activity.findViewById(R.id.comment_edittext)).setText("Thanks");
		activity.findViewById(R.id.choos_send_2).performClick();
		TestBackend.waitFor(() -> text(R.id.trend_content).contains("Tom 回复 Tom: Thanks"));
		assertEquals("2", text(R.id.comment_count));

		activity.onBackPressed();
		assertEquals(1002, shadowOf(activity).getResultCode());
	}

	@Test
	public void userSpanOpensProfileAndImageOpensDetail() throws Exception {
		TestBackend.logIn("viewer02", "secret02");
		activity.findViewById(R.id.trend_comment_button).performClick();
		((EditText) activity.findViewById(R.id.comment_edittext)).setText("Hi");
		activity.findViewById(R.id.choos_send_2).performClick();
		TestBackend.waitFor(() -> text(R.id.trend_content).contains("Tom: Hi"));
		span(0).onClick(activity.findViewById(R.id.trend_content));
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(1002, profile.getIntExtra("userID", 0));

		activity.findViewById(R.id.image).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/file/t.png", detail.getStringExtra("ext_normal"));
		assertTrue(detail.hasExtra("locationX") && detail.hasExtra("width"));
	}

	@Test
	public void postingNeedsLoginAndText() throws Exception {
		activity.findViewById(R.id.trend_comment_button).performClick();
		((EditText) activity.findViewById(R.id.comment_edittext)).setText("Hello");
		activity.findViewById(R.id.choos_send_2).performClick();
		assertEquals(activity.getString(R.string.comment_errorlogin), ShadowToast.getTextOfLatestToast());
		TestBackend.logIn("viewer02", "secret02");
		((EditText) activity.findViewById(R.id.comment_edittext)).setText("");
		activity.findViewById(R.id.choos_send_2).performClick();
		assertEquals(activity.getString(R.string.comment_nocontent), ShadowToast.getTextOfLatestToast());
		TestBackend.settle();
		assertTrue(server.store.findAll("comments", "targetId", trendId).isEmpty());
	}

	/** The n-th clickable span of the comments (0 the first author, 1 its text when it replies to nobody). */
	ClickableSpan span(int n) {
		Spanned s = (Spanned) ((TextView) activity.findViewById(R.id.trend_content)).getText();
		return s.getSpans(0, s.length(), ClickableSpan.class)[n];
	}
}
