/*
 * Keeps one lazily created instance that reads the logged-in user's id from the application
 * object, so every caller shares the same session data.
 */
package com.hd.account;

import android.content.Context;

import com.hd.wiwi.MvApplication;

/**
 * The account of the session user.
 */
public class AccountManager {
	private static AccountManager instance;
	private final MvApplication app;

	private AccountManager(Context context) {
		app = (MvApplication) context.getApplicationContext();
	}

	/**
	 * The first caller's context fixes the application object; contexts passed on later calls are
	 * not used.
	 */
	public static AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	/** 0 while nobody is logged in. */
	public int getUserId() {
		return app.getUserInfo().userId;
	}
}
