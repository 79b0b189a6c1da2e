/*
 * Tests the login screen against the test backend. Each test starts with the backend running, a
 * guest session and a fresh LoginActivity; logIn fills both fields and taps login. Empty fields
 * are refused on the spot, and a wrong pair is refused only after the backend's reply. A good pair
 * finishes the screen with user 1002 as the app's current user.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	LoginActivity activity;

	@Before
	public void start() throws Exception {
		TestBackend.start();
		// Starting as a guest means isLoggedIn reflects only what this screen does.
		TestBackend.guest();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	void logIn(String name, String password) {
		((EditText) activity.findViewById(R.id.username_input)).setText(name);
		((EditText) activity.findViewById(R.id.password_input)).setText(password);
		activity.findViewById(R.id.login).performClick();
	}

	@Test
	public void goodPairBecomesSessionUserAndCloses() throws Exception {
		logIn("viewer02", "secret02");
		TestBackend.waitFor(() -> activity.isFinishing());
		assertEquals(1002, MvApplication.getInstance().getCurrentUser().userId);
		assertTrue(MvApplication.getInstance().isLoggedIn());
	}

	@Test
	public void emptyFieldOrBadPairSaysSoAndStays() throws Exception {
		logIn("", "secret02");
		// No wait is needed: an empty field toasts within the click, before any request is made.
		assertEquals(activity.getString(R.string.input_username_empty), ShadowToast.getTextOfLatestToast());
		logIn("viewer02", "");
		assertEquals(activity.getString(R.string.input_password_empty), ShadowToast.getTextOfLatestToast());
		logIn("viewer02", "wrong");
		// The wrong password needs the backend's reply, so the test waits for that toast.
		TestBackend.waitForToast("用户名或密码错误");
		assertFalse(activity.isFinishing());
		assertFalse(MvApplication.getInstance().isLoggedIn());
	}

	@Test
	public void registerOpensForResultAndItsResult1001Closes() {
		activity.findViewById(R.id.register).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		// Result code 1001 from the register screen finishes the login screen too.
		shadowOf(activity).receiveResult(started.intent, 1001, null);
		assertTrue(activity.isFinishing());
	}
}
