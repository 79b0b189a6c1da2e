/*
 * Runnable that reports an ApiResult to the activity behind CheckResultCallback. On success it
 * shows the ApiResponse message; otherwise it shows the request_failed toast.
 */
package com.hd.wiwi;

import com.net.http.ApiResult;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;

class CheckResultRunnable implements Runnable
{
  final CheckResultCallback callback;
  final ApiResult response;

  CheckResultRunnable(CheckResultCallback callback, ApiResult response)
  {
    this.callback = callback;
    this.response = response;
  }

  public void run()
  {
    if (ResultChecker.isSuccess(this.response))
    {
      // The cast relies on data holding an ApiResponse whenever isSuccess is true.
      ApiResponse apiResponse = (ApiResponse)this.response.data;
      this.callback.activity.showMessage(apiResponse.message);
      return;
    }
    this.callback.activity.showToast(R.string.request_failed);
  }
}
