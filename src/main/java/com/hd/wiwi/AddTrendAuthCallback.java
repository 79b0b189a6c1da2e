/*
 * Handles the upload server's reply when publishing a trend. It closes the progress dialog and
 * parses the JSON body. When confirm is 100, it passes the URL-encoded authcode to
 * AddTrendActivity.publishTrend.
 */
package com.hd.wiwi;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.hd.callback.ResponseCallback;
import com.hd.util.StringUtil;

class AddTrendAuthCallback implements ResponseCallback
{
  final AddTrendActivity activity;

  AddTrendAuthCallback(AddTrendActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response)
  {
    this.activity.dismissProgress();
    if (!StringUtil.isEmpty(response))
    {
      try
      {
        JSONObject json = new JSONObject(response);
        if (100 == json.getInt("confirm"))
        {
          // throws JSONException when the picture URL is missing
          json.getString("pic_url");
          this.activity.publishTrend(URLEncoder.encode(json.getString("authcode")));
          return;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // Reached on an empty response, a confirm other than 100, or any JSONException, because only
    // the success branch returns early.
    this.activity.showToast(R.string.upload_failed);
  }
}
