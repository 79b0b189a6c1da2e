/*
 * Single method through which a reply, wrapped in an Android Message, is handed to its receiver.
 */
package com.hd.callback;

import android.os.Message;

/**
 * A screen, fragment or page whose replies arrive as messages on its main-thread handler.
 */
public interface MessageTarget {
	void dispatchMessage(Message msg);
}
