/*
 * Holds the helpers every UI test relies on. start() returns a running MockServer and leaves the
 * session a guest. logIn signs a seed user in through ApiClient, the same way the login screen
 * does. The wait methods poll by idling Robolectric's main looper and sleeping, because the app's
 * requests finish on background threads and post their replies to that looper. Tests call start()
 * first, then drive a screen and wait on what it shows.
 */
package com.hd.wiwi;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import com.hd.api.ApiClient;
import com.hd.config.StoragePaths;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.net.http.ApiResult;

/**
 * The stand-in backend, started once for all tests, and a wait that lets the app's requests
 * finish on the main looper.
 */
public class TestBackend {
	/**
	 * Starts the backend and makes the session a guest again (the user file of an earlier test's
	 * log-in outlives it). Tests of one Robolectric sandbox share one backend; a sandbox loads
	 * these classes anew, so the backend of another sandbox, kept in the system properties, is
	 * stopped and a fresh one started on the same port.
	 */
	public static synchronized MockServer start() throws Exception {
		// Runs before any reuse check, so even a reused backend starts each test logged out.
		guest();
		Object running = System.getProperties().get("wiwi.backend");
		// The system property outlives class loaders, while MockServer.current belongs to this
		// sandbox's copy of the class. When the two differ, the running server comes from another
		// loader. It is stopped by reflection because casting it to this MockServer would throw
		// ClassCastException.
		if (MockServer.current == null || running != MockServer.current) {
			if (running != null)
				running.getClass().getMethod("stop").invoke(running);
			System.getProperties().put("wiwi.backend", MockServer.startDefault());
		}
		return MockServer.current;
	}

	/** Makes the session a guest and forgets the saved user. */
	public static void guest() {
		new File(StoragePaths.userFilePath).delete();
		MvApplication.getInstance().setCurrentUser(null);
	}

	/** Logs a seed user in through the backend, as LoginActivity does, and returns it. */
	public static UserInfo logIn(String userName, String password) throws Exception {
		// A one-element array holds the reply, since the anonymous callback can write only to
		// captured effectively-final locals. The failure path also fills it, so the wait ends then
		// too.
		final ApiResult[] reply = new ApiResult[1];
		ApiClient.login(userName, password, new CallSystem<Object>() {
			@Override
			protected void doProcess(int index, ApiResult result) {
				reply[0] = result;
			}

			@Override
			protected void doFailed() {
				reply[0] = new ApiResult(-1, null);
			}
		});
		waitFor(() -> reply[0] != null);
		// The reply data is an ApiResponse, and the user is built from its data. Setting the
		// current user and calling onLogin repeats what a real login leaves behind.
		UserInfo user = new UserInfo(((ApiResponse) reply[0].data).getData());
		MvApplication.getInstance().setCurrentUser(user);
		MvApplication.getInstance().onLogin(user);
		return user;
	}

	/** Runs the main looper until the condition holds (requests run on background threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		eventually(() -> {
			if (!condition.call())
				throw new AssertionError("timed out waiting");
		});
	}

	/** Assertions on what a reply shows, which eventually runs again until they pass. */
	public interface Check {
		void run() throws Exception;
	}

	/** Runs the main looper until the check passes; when the time is up, its last failure is thrown. */
	public static void eventually(Check check) throws Exception {
		// Polls for at most 20 seconds. Each round idles the main looper, runs the check, then
		// sleeps 20 ms. Only an AssertionError leads to another round; any other exception leaves
		// at once. Before the deadline failures are swallowed, and after it the latest one is
		// thrown.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				check.run();
				return;
			} catch (AssertionError failure) {
				if (System.currentTimeMillis() > end)
					throw failure;
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the loading dialog that the screen showed is gone (each reply dismisses it). */
	public static void waitForLoaded() throws Exception {
		// A screen must have shown a dialog first: with none, getLatestDialog gives null, and the
		// resulting NullPointerException ends the wait at once.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits until a toast with this text has been shown, whatever the screen toasts after it. */
	public static void waitForToast(String text) throws Exception {
		// showedToast looks at every toast shown so far, so a later toast does not hide the one
		// waited for.
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Lets the requests in flight finish and their replies be handled. */
	public static void settle() throws Exception {
		// There is no condition to wait on, so it runs a fixed 25 rounds of idling and 20 ms
		// sleeps, about half a second. A last idle then handles replies posted during the final
		// sleep.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
