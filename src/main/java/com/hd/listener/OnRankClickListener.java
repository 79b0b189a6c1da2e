/*
 * Single callback that carries only the tapped user's id.
 */
package com.hd.listener;

/**
 * Told when a user row of a rank list is tapped.
 */
public interface OnRankClickListener {
	void userClick(int uid);
}
