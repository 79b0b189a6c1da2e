/*
 * Watches the audio player's comment input and sets its clear button after every edit.
 */
package com.hd.wiwi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the audio player's clear button while the comment input holds text.
 */
public class CommentTextWatcher implements TextWatcher {
	private final OrgAudioActivity activity;

	public CommentTextWatcher(OrgAudioActivity activity) {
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
		// Only the final length counts, so typing, pasting, deleting and setting text in code all
		// reach the same state: GONE at length 0, VISIBLE otherwise.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
