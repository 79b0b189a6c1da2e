package com.hd.wiwi;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.hd.callback.ResponseCallback;
import com.hd.util.StringUtil;

/**
 * Handles the auth reply for the add-trend screen. Only confirm 100 with both fields present
 * submits the code; any other outcome ends in the same toast.
 */
class AddTrendAuthCallback implements ResponseCallback
{
  final AddTrendActivity activity;

  AddTrendAuthCallback(AddTrendActivity paramAddTrendActivity)
  {
    this.activity = paramAddTrendActivity;
  }

  @Override
  public void onResponse(String paramString)
  {
    // Runs first so the progress dialog closes on every path.
    this.activity.dismissProgress();
    if (!StringUtil.isEmpty(paramString))
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        if (100 == localJSONObject.getInt("confirm"))
        {
          // throws JSONException when the picture URL is missing
          localJSONObject.getString("pic_url");
          String str2 = URLEncoder.encode(localJSONObject.getString("authcode"));
          this.activity.publishTrend(str2);
          return;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    this.activity.showToast(R.string.upload_failed);
  }
}
