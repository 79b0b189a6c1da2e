/*
 * Posts order data from the intent to a payment endpoint chosen by PayType, inside a WebView, and
 * mirrors page load progress in the window's progress bar. onCreate requests the progress feature,
 * reads the extras and calls initWebView, which configures the WebView and then calls postPayData.
 * onDestroy detaches the WebView from its parent and destroys it.
 */
package com.hd.wiwi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hd.log.Logger;

import org.apache.http.util.EncodingUtils;

public class PayResultForWebActivity extends BaseActivity {
	/**
	 * Only 100, 300 and 400 select an endpoint in postPayData.
	 */
	private int payType;// 支付类型

	WebView webView;// WEB浏览器支付用

	private String outTradeNo;// 订单号
	private String totalFee;// 订单金额
	// 易通卡支付需要的参数
	private String cardNo;// 卡号
	/**
	 * Forwarded as cardkey in the type 400 request.
	 */
	private String cardKey;// 卡密码
	private String cardFrpId;
	Context context;// 当前上下文

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		CookieManager.getInstance().setAcceptCookie(true);

		webView.setWebViewClient(new PayResultWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Maps 0–100 onto the window progress range of 0–10000, so 42 becomes 4200 and 100
				// becomes 10000, which completes the bar.
				if (newProgress == 100) {
					setProgress(10000);
				} else {
					setProgress(newProgress * 100);
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus();
		postPayData();
	}

	/**
	 * Every request carries the order code and amount. Type 300 adds the current user's id, and
	 * type 400 also adds the card number, key and cardfrpid. The data string starts with "&".
	 */
	private void postPayData() {
		String payPostUrl = "";
		String payPostDate = null;

		switch (payType) {
		case 100:
			payPostUrl = getString(R.string.api_base_url) + "mapi.php?action=PayPhoneWeb";
			payPostDate = "&ordercode=" + outTradeNo + "&money=" + totalFee;
			break;
		case 300:
			payPostUrl = getString(R.string.api_base_url) + "mapi.php?action=PayPhoneWebYee";
			payPostDate = "&ordercode=" + outTradeNo + "&money=" + totalFee
					+ "&uid=" + MvApplication.getInstance().getUserInfo().userId;
			break;
		case 400:
			payPostUrl = getString(R.string.api_base_url) + "mapi.php?action=PayPhoneWebYeeCard";
			payPostDate = "&ordercode=" + outTradeNo + "&money=" + totalFee
					+ "&uid=" + MvApplication.getInstance().getUserInfo().userId + "&cardno=" + cardNo
					+ "&cardkey=" + cardKey + "&cardfrpid=" + cardFrpId;
			break;

		default:
			break;
		}

		// the post data carries the card password, so only the URL is logged
		Logger.debug("webpaydate", "payPostUrl:" + payPostUrl);

		webView.postUrl(payPostUrl,
				EncodingUtils.getBytes(payPostDate, "BASE64"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to be called before setContentView, otherwise Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_pay_for_web);
		Intent it = getIntent();
		payType = it.getIntExtra("PayType", 0);
		outTradeNo = it.getStringExtra("out_trade_no");
		totalFee = it.getStringExtra("total_fee");
		cardNo = it.getStringExtra("cardno");
		cardKey = it.getStringExtra("cardkey");
		cardFrpId = it.getStringExtra("cardfrpid");
		context = getBaseContext();
		initWebView();
	}

	/**
	 * The WebView is removed from its parent before destroy so it is no longer attached when
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		webView.freeMemory();
	}

}
