package com.hd.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.hd.api.ApiClient;
import com.hd.wiwi.MvApplication;

/**
 * Sends the static selectedGender, which holds the last choice from either select listener.
 */
class SexConfirmListener implements OnClickListener {
	final ProfileView profileView;

	SexConfirmListener(ProfileView profileView) {
		this.profileView = profileView;
	}

	@Override
	public void onClick(View view) {
		this.profileView.dismissSexDialog();
		this.profileView.showLoading(this.profileView.activity, 2131427874, true, null);
		ApiClient.updateSex(MvApplication.getInstance().getUserInfo().id, MvApplication.getInstance().getUserInfo().token, ProfileView.selectedGender, new SexUpdateCallback(this));
	}
}
