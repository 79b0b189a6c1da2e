/*
 * Shows one page in an embedded WebView with JavaScript on; the title extra is optional, and the
 * address extra is loaded as given.
 */
package com.hd.wiwi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page: title from "ext_normal", address from "ext_normal2". Links open in the same view.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initTitleBar();
		String title = getIntent().getStringExtra("ext_normal");
		if (title != null) {
			titleText.setText(title);
		}
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient a clicked link is handed to another app; the plain client keeps
		// navigation inside this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("ext_normal2"));
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity's own teardown.
		webView.destroy();
		super.onDestroy();
	}
}
