package com.hd.wiwi;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.hd.callback.ResponseCallback;
import com.hd.util.StringUtil;

/**
 * Handles the auth reply for the person-info screen. Only confirm 100 with both fields present
 * submits the code.
 */
class PersonInfoAuthCallback implements ResponseCallback
{
  final PersonInfoActivity activity;

  PersonInfoAuthCallback(PersonInfoActivity paramPersonInfoActivity)
  {
    this.activity = paramPersonInfoActivity;
  }

  @Override
  public void onResponse(String paramString)
  {
    this.activity.dismissProgress();
    if (StringUtil.isEmpty(paramString))
    {
      this.activity.showToast(R.string.upload_failed);
      return;
    }
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      if (100 == localJSONObject.getInt("confirm"))
      {
        // throws JSONException when the picture URL is missing
        localJSONObject.getString("pic_url");
        String str2 = URLEncoder.encode(localJSONObject.getString("authcode"));
        this.activity.deleteItem(str2);
        return;
      }
      // A reply that parses but has a confirm other than 100 gets the toast.
      this.activity.showToast(R.string.upload_failed);
      return;
    }
    catch (JSONException localJSONException)
    {
      // A parse or lookup failure is logged and gets the same toast.
      localJSONException.printStackTrace();
      this.activity.showToast(R.string.upload_failed);
      return;
    }
  }
}
