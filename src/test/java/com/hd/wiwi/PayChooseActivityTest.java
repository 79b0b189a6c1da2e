/*
 * Follows a payment from the pay method screen through the order screen to the web pay screen,
 * with a shadow WebView that records the POST instead of loading it. choose clicks a pay method
 * and returns the order intent; submit enters an amount and returns what the order screen starts,
 * or null. The first test sends the recorded body to the mock server itself and reads back the
 * unpaid page and the stored order. The second checks refused input and the web client's URL
 * handling.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.stub.Store;

/** Pay method (mine tab's pay row) → OrderActivity → PayResultForWebActivity posting to the pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayChooseActivityTest.PostingWebView.class)
public class PayChooseActivityTest {
	/** Robolectric's WebView loads nothing: this one keeps what the app posts. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static, because the test never holds the shadow instance; each post overwrites the
		 * previous values.
		 */
		static String url;
		static byte[] data;

		@Implementation
		protected void postUrl(String postUrl, byte[] postData) {
			url = postUrl;
			data = postData;
		}
	}

	Store store;

	@Before
	public void start() throws Exception {
		store = TestBackend.start().store;
		// Signed in as viewer02, whose uid 1002 the stored order must carry.
		TestBackend.logIn("viewer02", "secret02");
	}

	Intent choose(int button) {
		PayChooseActivity choose = Robolectric.buildActivity(PayChooseActivity.class).setup().get();
		choose.findViewById(button).performClick();
		// null when the click starts no screen.
		return shadowOf(choose).getNextStartedActivity();
	}

	Intent submit(Intent order, String amount) {
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
		((EditText) activity.findViewById(R.id.amount_input)).setText(amount);
		activity.findViewById(R.id.btn_submit).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void webPayPostsTheOrderAndThePageAnswersUnpaid() throws Exception {
		Intent order = choose(R.id.pay_300);
		assertEquals(300, order.getIntExtra("PayType", 0));
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
		((EditText) activity.findViewById(R.id.amount_input)).setText("5");
		// An amount of 5 is shown as 5000 in the order text, while total_fee stays "5".
		assertEquals(activity.getString(R.string.order_amount, "5000"),
				((TextView) activity.findViewById(R.id.amount_text)).getText().toString());
		activity.findViewById(R.id.btn_submit).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals("5", pay.getStringExtra("total_fee"));
		// setup alone makes the screen post, and the shadow keeps the URL and the body.
		Robolectric.buildActivity(PayResultForWebActivity.class, pay).setup();
		assertEquals(activity.getString(R.string.api_base_url) + "mapi.php?action=PayPhoneWebYee", PostingWebView.url);
		// what the WebView would send and show
		HttpURLConnection http = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(PostingWebView.data);
		}
		// The \A delimiter matches only at the start of input, so next returns the whole page as
		// one token.
		String page = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		String code = pay.getStringExtra("out_trade_no");
		// The order code from the intent shows as unpaid, and the stored order with that code
		// belongs to uid 1002.
		assertTrue(page, page.contains(code + ": unpaid"));
		synchronized (store) {
			assertEquals("1002", String.valueOf(store.find("payOrders", "ordercode", code).get("uid")));
		}
	}

	@Test
	public void orderNeedsAnAmountAndAWebTypeAndPayPagesLoadOnce() throws Exception {
		// An empty amount starts nothing and asks for an amount.
		assertNull(submit(choose(R.id.pay_100), ""));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_amount), ShadowToast.getTextOfLatestToast());
		// Pay type 200 starts no web page and answers with the unpaid toast.
		assertNull(submit(choose(R.id.pay_200), "5"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
		Activity web = Robolectric.buildActivity(PayResultForWebActivity.class, submit(choose(R.id.pay_100), "5"))
				.setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		WebViewClient client = shadowOf(view).getWebViewClient();
		String base = web.getString(R.string.api_base_url);
		// The client takes over a URL with a second '?' and loads it itself with that '?' turned
		// into '&'.
		assertTrue(client.shouldOverrideUrlLoading(view, base + "mapi.php?action=SuspendUrlYee?r6=1"));
		assertEquals(base + "mapi.php?action=SuspendUrlYee&r6=1", shadowOf(view).getLastLoadedUrl());
	}
}
