/*
 * WebViewClient for PayResultForWebActivity. It shows a progress dialog while a page loads,
 * reports load errors as a message, and loads each requested URL itself in activity.webView after
 * one rewrite.
 */
package com.hd.wiwi;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hd.log.Logger;

class PayResultWebViewClient extends WebViewClient
{
  final PayResultForWebActivity activity;

  PayResultWebViewClient(PayResultForWebActivity activity)
  {
    this.activity = activity;
  }

  public void onPageFinished(WebView view, String url)
  {
    this.activity.dismissProgress();
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    this.activity.showProgress(R.string.page_loading, true, null);
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    this.activity.showMessage("Sorry! " + description);
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // indexOf must be above 0, so a marker at index 0 is left alone; replace changes every
    // occurrence, turning ...action=SuspendUrlYee?a=1 into ...action=SuspendUrlYee&a=1.
    if (url.indexOf("action=SuspendUrlYee?") > 0)
      url = url.replace("action=SuspendUrlYee?", "action=SuspendUrlYee&");
    Logger.debug("webpaydate", "payLoadUrl:" + url);
    this.activity.webView.loadUrl(url);
    // Returning true tells WebView the navigation is handled here, since the load already went
    // through loadUrl.
    return true;
  }
}
