/*
 * Confirms the sex dialog: it closes the dialog, shows a loading indicator and sends
 * ProfileView.selectedGender with the current user's id and token, handing the reply to
 * SexUpdateCallback. The value is read at tap time, so it is the last option tapped or the saved
 * sex.
 */
package com.hd.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.hd.api.ApiClient;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;

class SexConfirmListener implements OnClickListener {
	final ProfileView profileView;

	SexConfirmListener(ProfileView profileView) {
		this.profileView = profileView;
	}

	@Override
	public void onClick(View view) {
		this.profileView.dismissSexDialog();
		this.profileView.showLoading(this.profileView.activity, R.string.please_wait, true, null);
		ApiClient.updateSex(MvApplication.getInstance().getUserInfo().id, MvApplication.getInstance().getUserInfo().token, ProfileView.selectedGender, new SexUpdateCallback(this));
	}
}
