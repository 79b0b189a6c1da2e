/*
 * Enforces the length limit on the trend composer's text after each edit.
 */
package com.hd.wiwi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the trend text at 140 characters at most: anything typed past that is cut off.
 */
class ContentTextWatcher implements TextWatcher {
	final AddTrendActivity activity;

	ContentTextWatcher(AddTrendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting inside afterTextChanged runs the watcher again; that second pass sees length
		// 140 and stops. A 150-character paste keeps characters 0 to 139.
		if (s.length() > 140)
			s.delete(140, s.length());
	}
}
