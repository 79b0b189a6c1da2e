/*
 * On confirm in the sex dialog, closes the dialog and shows a wait dialog. It then sends the
 * static NewPersonInfoActivity.sexCount with the user's id and token via ApiClient.updateSex, and
 * SexUpdateCallback gets the reply.
 */
package com.hd.wiwi;

import android.view.View;

import com.hd.api.ApiClient;

class SubmitOnClickListener
  implements View.OnClickListener
{
  final NewPersonInfoActivity activity;

  SubmitOnClickListener(NewPersonInfoActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.dismissSexDialog();
    this.activity.showProgress(R.string.please_wait, true, null);
    ApiClient.updateSex(MvApplication.getInstance().getUserInfo().userId, MvApplication.getInstance().getUserInfo().token, NewPersonInfoActivity.sexCount, new SexUpdateCallback(this));
  }
}
