/*
 * Validates the nickname typed in NewPersonInfoActivity. If it passes, the code closes the dialog,
 * shows a wait dialog and sends the nickname with the current user's id and token through
 * ApiClient.updateNickname, whose reply goes to NicknameUpdateCallback.
 */
package com.hd.wiwi;

import android.view.View;

import com.hd.api.ApiClient;
import com.hd.util.StringUtil;

class SearchOnClickListener
  implements View.OnClickListener
{
  final NewPersonInfoActivity activity;

  SearchOnClickListener(NewPersonInfoActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    String nickname = this.activity.nicknameInput.getText().toString();
    if (StringUtil.isEmpty(nickname))
    {
      this.activity.showToast(R.string.nickname_empty);
      return;
    }
    // Any '?' or '&' is rejected, as in a&b; the dialog stays open because it is dismissed only
    // after both checks pass.
    if ((nickname.contains("?")) || (nickname.contains("&")))
    {
      this.activity.showToast(R.string.nickname_invalid);
      return;
    }
    this.activity.dismissNicknameDialog();
    this.activity.showProgress(R.string.please_wait, true, null);
    ApiClient.updateNickname(MvApplication.getInstance().getUserInfo().userId, MvApplication.getInstance().getUserInfo().token, nickname, new NicknameUpdateCallback(this));
  }
}
