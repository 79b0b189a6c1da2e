/*
 * Handles the reply to an upload started from PersonInfoActivity. It closes the progress dialog,
 * and only a JSON body with confirm 100 and both pic_url and authcode present leads to addPhoto
 * with the URL-encoded authcode.
 */
package com.hd.wiwi;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.hd.callback.ResponseCallback;
import com.hd.util.StringUtil;

class PersonInfoAuthCallback implements ResponseCallback
{
  final PersonInfoActivity activity;

  PersonInfoAuthCallback(PersonInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResponse(String response)
  {
    this.activity.dismissProgress();
    // Each failure path shows upload_failed and returns on its own, so exactly one outcome runs
    // per reply.
    if (StringUtil.isEmpty(response))
    {
      this.activity.showToast(R.string.upload_failed);
      return;
    }
    try
    {
      JSONObject json = new JSONObject(response);
      if (100 == json.getInt("confirm"))
      {
        // throws JSONException when the picture URL is missing
        json.getString("pic_url");
        this.activity.addPhoto(URLEncoder.encode(json.getString("authcode")));
        return;
      }
      // Any confirm other than 100 ends here.
      this.activity.showToast(R.string.upload_failed);
      return;
    }
    catch (JSONException e)
    {
      // A parse or lookup failure is logged and gets the same toast.
      e.printStackTrace();
      this.activity.showToast(R.string.upload_failed);
      return;
    }
  }
}
