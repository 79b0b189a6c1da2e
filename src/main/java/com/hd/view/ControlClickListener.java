/*
 * Sends clicks from the player control popup's buttons, using the view id. Mode and back are
 * handled by the popup itself; favorite, like and dislike go to the popup's listener, but only
 * when one is set.
 */
package com.hd.view;

import android.view.View;

import com.hd.wiwi.R;

class ControlClickListener implements View.OnClickListener {
    final PlayerControlPopup owner;

    ControlClickListener(PlayerControlPopup ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_icon:
                // Mode switching always goes through the owner, because it changes the popup's own
                // audio/video state and icon.
                owner.onModeClicked();
                break;

            case R.id.favortie_button:
            	if (owner.listener!=null) {
	                owner.listener.onFavoriteClicked();
	            }
                break;

            case R.id.back_icon:
                // Back is sent through the owner, so the listener gets a chance to take it before
                // the activity's own back handling runs.
                owner.onBackPressed2();
                break;

            case R.id.like_icon:
                if (owner.listener!=null) {
                    owner.listener.onLikeClicked();
                }
                break;

            case R.id.dislike_icon:
                if (owner.listener!=null) {
                    owner.listener.onDislikeClicked();
                }
                break;
        }
    }
}
