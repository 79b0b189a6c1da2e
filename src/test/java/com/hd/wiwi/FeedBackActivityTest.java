/*
 * Builds a fresh FeedBackActivity for each send(), which types the text and taps submit. A
 * logged-in user's feedback is stored, and the field is cleared after the success toast. Blank
 * text is refused with a toast, and a guest's non-blank text starts LoginActivity instead of being
 * sent.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.hd.stub.MockServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	FeedBackActivity send(String text) {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_feedBack_sendMessage)).setText(text);
		activity.findViewById(R.id.btn_submit).performClick();
		return activity;
	}

	@Test
	public void textIsSentStoredAndTheFieldCleared() throws Exception {
		MockServer server = TestBackend.start();
		int userId = TestBackend.logIn("viewer02", "secret02").userId;
		String text = "feedback " + System.nanoTime();
		FeedBackActivity activity = send(text);
		// The field is read only after the success toast, since clearing follows the finished
		// request.
		TestBackend.waitForToast(activity.getString(R.string.commit_suggestion_success));
		assertEquals("", ((EditText) activity.findViewById(R.id.et_feedBack_sendMessage)).getText().toString());
		// The stored userId is compared as a String, the form in which the feedback row holds it.
		assertEquals(String.valueOf(userId), server.store.find("feedback", "content", text).get("userId"));
	}

	@Test
	public void emptyTextIsRefusedAndAGuestIsSentToLogin() throws Exception {
		TestBackend.start();
		TestBackend.guest();
		// Two spaces count as empty, so the refusal toast appears without any request.
		FeedBackActivity empty = send("  ");
		assertEquals(empty.getString(R.string.suggestion_content_empty), ShadowToast.getTextOfLatestToast());
		FeedBackActivity activity = send("hello");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
