/*
 * Runs ApiClient against TestBackend, which is started before each test, and records into outcome
 * and result which ApiListener method fired. Each check sets outcome back to null before the next
 * call, because await waits until it becomes non-null again.
 */
package com.hd.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.hd.model.ApiResponse;
import com.hd.net.ApiListener;
import com.hd.util.FileUploadTask;
import com.hd.wiwi.TestBackend;
import com.net.http.ApiResult;

/**
 * The rules every backend call rests on: which listener method a reply reaches, and uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	String outcome;
	ApiResult result;

	/**
	 * Each method stores its own name, so one field tells which path a reply took; a network
	 * failure records no ApiResult.
	 */
	final ApiListener listener = new ApiListener() {
		public void onResult(ApiResult r) {
			record("result", r);
		}

		public void onBusinessResult(ApiResult r) {
			record("business", r);
		}

		public void onFailure(ApiResult r) {
			record("failure", r);
		}

		public void onException(ApiResult r) {
			record("exception", r);
		}

		public void onNetworkFailure(IOException e) {
			record("network", null);
		}
	};

	void record(String what, ApiResult r) {
		outcome = what;
		result = r;
	}

	@Before
	public void backend() throws Exception {
		TestBackend.start();
	}

	String await() throws Exception {
		// Blocks until some listener method has recorded an outcome; waitFor decides how long it
		// polls.
		TestBackend.waitFor(() -> outcome != null);
		return outcome;
	}

	@Test
	public void repliesReachTheListenerByConfirmStatusAndShape() throws Exception {
		// A correct login reaches onResult with code OK and a user id of 1002 in the reply data.
		ApiClient.login("viewer02", "secret02", listener);
		assertEquals("result", await());
		assertEquals(ApiResult.OK, result.code);
		assertEquals(1002, ((ApiResponse) result.data).getData().getInt("userId"));

		outcome = null;
		// A wrong password still gets a JSON reply, so it arrives as a business result that
		// carries a non-empty message.
		ApiClient.login("viewer02", "wrong", listener);
		assertEquals("business", await());
		assertTrue(((ApiResponse) result.data).message.length() > 0);

		outcome = null;
		// An unknown action answers with HTTP 404, which reaches onFailure with that status as the
		// code.
		ApiClient.request("noSuchAction", listener);
		assertEquals("failure", await());
		assertEquals(404, result.code);

		// a pay page answers with HTML, not JSON
		outcome = null;
		ApiClient.request("PayPhoneWeb", listener, "ordercode", "1", "money", "5");
		assertEquals("exception", await());
	}

	@Test
	public void uploadKeepsTheFileAndServesItByUrl() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("picture bytes".getBytes("UTF-8"));
		out.close();
		final String[] reply = new String[1];
		// The callback gets the raw reply text; confirm 100 and a pic_url that serves back the
		// same bytes show that the file was stored.
		new FileUploadTask(ApiClient.baseUrl() + "index.php?action=UpPhotos", r -> reply[0] = r).execute(file);
		TestBackend.waitFor(() -> reply[0] != null);
		JSONObject json = new JSONObject(reply[0]);
		assertEquals(100, json.getInt("confirm"));
		InputStream in = new URL(json.getString("pic_url")).openStream();
		assertEquals("picture bytes", ApiClient.readAll(in));

		reply[0] = null;
		// A failed upload reaches the callback as an empty string rather than null, so waitFor
		// still returns.
		new FileUploadTask("http://127.0.0.1:9/index.php?action=UpPhotos", r -> reply[0] = r).execute(file);
		TestBackend.waitFor(() -> reply[0] != null);
		assertEquals("", reply[0]);
	}
}
