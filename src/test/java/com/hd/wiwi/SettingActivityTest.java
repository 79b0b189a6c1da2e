/*
 * Exercises the settings screen against the shared test backend. Each test either logs a fresh
 * user in or stays a guest, then opens the screen through open(). The screen's own update check
 * must answer before the test goes on, so open() waits for that reply. The test then clicks rows
 * and checks three things: the activity each row starts, the toast or dialog shown, and the user
 * rows in the backend's store. The version table is shared, so the update test removes its row in
 * a finally block.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hd.config.AppConfig;
import com.hd.stub.MockServer;
import com.hd.stub.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	MockServer server;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
	}

	/** Opens the screen once its update check has answered, with a toast or the update dialog. */
	static SettingActivity open() throws Exception {
		// The counts are read before the screen is built, so a toast or dialog left by an earlier
		// screen cannot end the wait. The check answers either with a toast or with the update
		// dialog, so growth in either count ends the wait.
		int toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getShownDialogs().size() > dialogs);
		return activity;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only what its own
	 * click started. A row that starts nothing gives null here and a NullPointerException.
	 */
	String next(SettingActivity activity, int row) {
		activity.findViewById(row).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndLogoutRowLogsOut() throws Exception {
		int userId = NewUser.logIn(server, "secret7").userId;
		SettingActivity activity = open();
		assertEquals(FeedBackActivity.class.getName(), next(activity, R.id.feedback_item));
		assertEquals(AboutActivity.class.getName(), next(activity, R.id.about_item));
		assertEquals(ModifyPwdActivity.class.getName(), next(activity, R.id.change_password_item));
		// Unlike the logout button in the next test, this row logs out with no confirmation
		// dialog. The test waits for the screen to finish, then checks the toast and the app's
		// logged-in state. It also checks the backend, where the user's token is cleared.
		activity.findViewById(R.id.logout_item).performClick();
		TestBackend.waitFor(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.loginout_success), ShadowToast.getTextOfLatestToast());
		assertFalse(MvApplication.getInstance().isLoggedIn());
		assertEquals(null, server.store.userById(userId).get("token"));
	}

	@Test
	public void logoutButtonAsksFirstThenLogsOut() throws Exception {
		NewUser.logIn(server, "secret7");
		SettingActivity activity = open();
		activity.findViewById(R.id.logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.backup_login_info),
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// Only the confirm button of the dialog logs out; the test waits for the screen to finish
		// before checking the session.
		dialog.findViewById(R.id.dialog_confirm).performClick();
		TestBackend.waitFor(() -> activity.isFinishing());
		assertFalse(MvApplication.getInstance().isLoggedIn());
	}

	@Test
	public void guestSeesNeitherPasswordNorLogoutAndVersionTextFollowsConfig() throws Exception {
		// The static flag is set before open() so the screen sees it when it is built. It is set
		// back right after, so later tests in the same sandbox start with it off.
		AppConfig.showVersionInfo = true;
		TestBackend.guest();
		AppConfig.versionInfo = "v1.0 test";
		SettingActivity activity = open();
		AppConfig.showVersionInfo = false;
		assertEquals(View.GONE, activity.findViewById(R.id.change_password_item).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.logout).getVisibility());
		// The version text is exactly the string from AppConfig.versionInfo.
		assertEquals("v1.0 test", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
	}

	@Test
	public void updateCheckOffersANewerVersionOnly() throws Exception {
		// With no row in the versions table, the check answers with the not-newest toast.
		SettingActivity current = open();
		assertEquals(current.getString(R.string.not_newversion), ShadowToast.getTextOfLatestToast());
		// The row's download URL and description are read back below: the dialog shows the
		// description, and the confirm intent carries the URL.
		Map<String, Object> version = Store.map("versionCode", 2, "description", "新版本 2.0", "downloadUrl",
				server.store.fileUrl("wiwi-2.apk"));
		server.store.table("versions").add(version);
		try {
			SettingActivity activity = open();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("新版本 2.0", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
			dialog.findViewById(R.id.dialog_confirm).performClick();
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(server.store.fileUrl("wiwi-2.apk"), view.getDataString());
		} finally {
			// Removing the row keeps the versions table empty for later tests, whose update checks
			// would otherwise show this dialog.
			server.store.table("versions").remove(version);
		}
	}
}
