/*
 * Single no-argument notification that a page's shown content is out of date.
 */
package com.hd.callback;

/**
 * Told when a page's content changed (e.g. a comment was sent), so the host can update.
 */
public interface PageChangeListener {
	void onPageChanged();
}
