package com.hd.wiwi;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.hd.callback.ResponseCallback;
import com.hd.util.StringUtil;

/**
 * Handles the album upload reply. The temporary file is removed before the reply is read.
 */
class AlbumUploadCallback implements ResponseCallback
{
  final AlbumActivity activity;
  final boolean deleteFile;
  final File file;

  AlbumUploadCallback(AlbumActivity paramAlbumActivity, boolean paramBoolean, File paramFile)
  {
    this.activity = paramAlbumActivity;
    this.deleteFile = paramBoolean;
    this.file = paramFile;
  }

  @Override
  public void onResponse(String paramString)
  {
    this.activity.dismissProgress();
    // Deleted on every reply, even an empty or failed one, whenever deleteFile is set.
    if (this.deleteFile)
      this.file.delete();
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
          this.activity.addPhoto(str2);
          return;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    // Reached for an empty reply, a confirm other than 100, or a parse or lookup failure.
    this.activity.showToast(R.string.upload_failed);
  }
}
