/*
 * Confirms the nickname dialog. Empty text or a forbidden character gets a toast and leaves the
 * dialog open. Otherwise it closes the dialog, shows a loading indicator and sends the nickname
 * with the current user's id and token, handing the reply to NicknameUpdateCallback.
 */
package com.hd.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.hd.api.ApiClient;
import com.hd.util.StringUtil;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;

class InputConfirmListener implements OnClickListener {
	final ProfileView profileView;

	InputConfirmListener(ProfileView profileView) {
		this.profileView = profileView;
	}

	@Override
	public void onClick(View view) {
		// inputField is assigned by showEditDialog, so this only works once that dialog has been
		// built.
		String nickname = this.profileView.inputField.getText().toString();
		if(!StringUtil.isEmpty(nickname)) {
			// nicknames may not contain '?' or '&'
			if(nickname.contains("?") || nickname.contains("&")) {
				profileView.showToastRes(R.string.nickname_invalid);
				return;
			}

			this.profileView.dismissEditDialog();
			this.profileView.showLoading(this.profileView.activity, R.string.please_wait, true, null);
			ApiClient.updateNickname(MvApplication.getInstance().getUserInfo().id, MvApplication.getInstance().getUserInfo().token, nickname, new NicknameUpdateCallback(this));
		} else {
			this.profileView.showToastRes(R.string.nickname_empty);
		}

	}
}
