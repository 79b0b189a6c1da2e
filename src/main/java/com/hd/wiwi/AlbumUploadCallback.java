/*
 * Handles the server's reply to an album photo upload. It closes the progress dialog, deletes the
 * uploaded file when asked to, and on confirm 100 hands the URL-encoded authcode to
 * AlbumActivity.addPhoto; every other outcome shows the upload_failed toast.
 */
package com.hd.wiwi;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.hd.callback.ResponseCallback;
import com.hd.util.StringUtil;

class AlbumUploadCallback implements ResponseCallback
{
  final AlbumActivity activity;
  final boolean deleteFile;
  final File file;

  AlbumUploadCallback(AlbumActivity activity, boolean deleteFile, File file)
  {
    this.activity = activity;
    this.deleteFile = deleteFile;
    this.file = file;
  }

  @Override
  public void onResponse(String response)
  {
    this.activity.dismissProgress();
    // The file is deleted before the reply is inspected, so when deleteFile is true it is removed
    // on success and failure alike.
    if (this.deleteFile)
      this.file.delete();
    if (!StringUtil.isEmpty(response))
    {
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
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    this.activity.showToast(R.string.upload_failed);
  }
}
