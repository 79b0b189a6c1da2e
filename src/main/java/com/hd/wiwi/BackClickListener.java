/*
 * A click listener that finishes the AboutActivity it holds, without setting a result.
 */
package com.hd.wiwi;

import android.view.View;

/**
 * Back button of the about screen: closes it.
 */
class BackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	BackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
