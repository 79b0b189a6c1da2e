package com.hd.wiwi.main;

import android.view.View;

import com.hd.model.UpdateInfo;

/**
 * The forced-update dialog's finish button, shown once the package is downloaded: opens the
 * installer.
 */
class UpdateDownloadListener implements View.OnClickListener {
	final FragmentDefaultMain fragment;
	final UpdateInfo info;

	UpdateDownloadListener(FragmentDefaultMain fragment, UpdateInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		UpdateConfirmListener.install(fragment.getActivity());
	}
}
