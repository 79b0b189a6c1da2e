/*
 * Sends the device model string to submitSignin as the contact value; the reply is handled through
 * SubmitSigninCallback.
 */
package com.hd.wiwi.main;

import android.os.Build;
import android.view.View;

/**
 * The check-in dialog's "签到" button: posts today's sign-in, with the device as contact (as the
 * sign-in calendar does).
 */
class SigninDescCallback implements View.OnClickListener {
	final FragmentDefaultMain fragment;

	SigninDescCallback(FragmentDefaultMain fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submitSignin(Build.MODEL);
	}
}
