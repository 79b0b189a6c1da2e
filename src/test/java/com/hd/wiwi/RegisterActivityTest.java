/*
 * Robolectric tests of RegisterActivity against the mock backend. A valid form sent with the
 * keyboard's done action registers the user and logs them in. It then opens a web page whose
 * result closes the screen with the same code. Invalid forms toast each validation message in the
 * activity's checking order until the backend refuses a taken name, and the disclaimer link opens
 * its text.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.stub.MockServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	MockServer server;
	RegisterActivity activity;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/**
	 * Sets all three fields each time, so values from an earlier case never carry over.
	 */
	void fill(String name, String password, String confirm) {
		((EditText) activity.findViewById(R.id.username_input)).setText(name);
		((EditText) activity.findViewById(R.id.password_input)).setText(password);
		((EditText) activity.findViewById(R.id.confirm_password_input)).setText(confirm);
	}

	@Test
	public void goodFormRegistersLogsInAndOpensDownloadPage() throws Exception {
		// A run-specific name, so the backend does not refuse it as taken.
		String name = "u" + System.nanoTime() % 100000000L;
		fill(name, "secret9", "secret9");
		((EditText) activity.findViewById(R.id.confirm_password_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Registration goes through the backend, so the test waits until the web page has been
		// started for result.
		TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		assertNotNull(server.store.find("users", "userName", name));
		assertEquals(name, MvApplication.getInstance().getCurrentUser().userName);
		assertTrue(MvApplication.getInstance().isLoggedIn());
		ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
		// The page URL is the API base with the DownloadActivity action and the new session's
		// token.
		assertTrue(page.intent.getStringExtra("ext_normal2").startsWith(activity.getString(R.string.api_base_url)
				+ "?action=DownloadActivity&token=" + MvApplication.getInstance().token));
		// Code 1001 from the web page makes the register screen finish with that same code.
		shadowOf(activity).receiveResult(page.intent, 1001, null);
		assertTrue(activity.isFinishing());
		assertEquals(1001, shadowOf(activity).getResultCode());
	}

	@Test
	public void validateInputRulesInOrderThenBackendRefusesTakenName() throws Exception {
		// Each case is name, password, confirm and the expected string's resource name. Each case
		// passes every rule before its own, so the order of the cases is the order the activity
		// checks them in.
		String[][] cases = { { "", "", "", "input_username_empty" }, { "abc", "", "", "input_username_length_king" },
				{ "ab中文", "", "", "input_username_chineses_1" }, { "_abc", "", "", "input_username_first_letter" },
				{ "ab_c", "", "", "input_username_number_letter" }, { "abcd", "", "", "input_password_empty" },
				{ "abcd", "12345", "", "input_pwd_length_king" }, { "abcd", "123456", "", "input_pwd_again" },
				{ "abcd", "123456", "1234567", "input_twice_pwd_different" } };
		for (String[] c : cases) {
			fill(c[0], c[1], c[2]);
			activity.findViewById(R.id.register).performClick();
			// The message's resource id is looked up by name at run time.
			int id = activity.getResources().getIdentifier(c[3], "string", activity.getPackageName());
			assertEquals(c[3], activity.getString(id), ShadowToast.getTextOfLatestToast());
		}
		// viewer02 passes every local rule, so only the backend can refuse it, and that toast
		// arrives asynchronously.
		fill("viewer02", "123456", "123456");
		activity.findViewById(R.id.register).performClick();
		TestBackend.waitForToast("用户名已存在");
	}

	@Test
	public void disclaimerLinkOpensTheDisclaimerText() {
		TextView link = (TextView) activity.findViewById(R.id.disclaimer);
		// Exactly one coloured span marks the link part of the disclaimer text.
		assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), ForegroundColorSpan.class).length);
		link.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The intent started by the click is enough to open the disclaimer screen.
		DisclaimerActivity page = Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
		String text = ((TextView) page.findViewById(R.id.disclaimer_content)).getText().toString();
		assertTrue(text.contains("《") && text.contains("》"));
	}
}
