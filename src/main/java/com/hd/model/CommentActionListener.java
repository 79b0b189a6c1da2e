/*
 * Lets comment rows pass the clicked view to the screen that implements this interface.
 */
package com.hd.model;

import android.view.View;

/**
 * A screen whose comment rows carry a reply action; the rows hand their clicks to btnClick.
 */
public interface CommentActionListener {
	void btnClick(View v);
}
