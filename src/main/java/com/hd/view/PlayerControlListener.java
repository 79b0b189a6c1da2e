/*
 * The contract the player bar calls into for its buttons; the three click methods return nothing.
 */
package com.hd.view;

/** Gets the player bar's like, dislike and favourite taps, and may take the back tap. */
public interface PlayerControlListener {
	/** true when the back tap was handled; otherwise the activity goes back. */
	boolean interceptBack();

	void onFavoriteClicked();

	void onLikeClicked();

	void onDislikeClicked();
}
