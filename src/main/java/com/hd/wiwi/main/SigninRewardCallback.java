/*
 * Empties the fragment's shared signinRewards list and leaves closing the dialog to the dialog
 * itself.
 */
package com.hd.wiwi.main;

import android.view.View;

/**
 * The reward dialog's button (the dialog closes itself): the shown rewards are taken, so they are
 * cleared and a later sign-in shows only its own.
 */
class SigninRewardCallback implements View.OnClickListener {
	final FragmentDefaultMain fragment;

	SigninRewardCallback(FragmentDefaultMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.signinRewards.clear();
	}
}
