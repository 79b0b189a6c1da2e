package com.hd.wiwi;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hd.log.Logger;

/**
 * Shows progress while each page loads and closes it on finish. Every navigation stays inside this
 * WebView.
 */
class PayResultWebViewClient extends WebViewClient
{
  final PayResultForWebActivity activity;

  PayResultWebViewClient(PayResultForWebActivity paramPayResultForWebActivity)
  {
    this.activity = paramPayResultForWebActivity;
  }

  public void onPageFinished(WebView paramWebView, String paramString)
  {
    this.activity.dismissProgress();
  }

  public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    this.activity.showProgress(R.string.page_loading, true, null);
  }

  public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    // Shows the WebView's error description after the prefix.
    this.activity.showMessage("Sorry! " + paramString1);
  }

  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // Turns "action=SuspendUrlYee?id=5" into "action=SuspendUrlYee&id=5", so the text after it
    // becomes another query parameter.
    if (paramString.indexOf("action=SuspendUrlYee?") > 0)
      paramString = paramString.replace("action=SuspendUrlYee?", "action=SuspendUrlYee&");
    Logger.debug("webpaydate", "payLoadUrl:" + paramString);
    this.activity.webView.loadUrl(paramString);
    // True means the WebView does no navigation of its own; the loadUrl call above loads the page.
    return true;
  }
}
