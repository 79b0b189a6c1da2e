/*
 * A full-width control bar popup for a player, with a mode icon, like and dislike icons, a back
 * icon and a favorite button, all handled by a single ControlClickListener. The popup keeps track
 * of audio or video mode itself: each mode click flips the flag, swaps the icon and posts a
 * mode-switch key through DataLoader. Like and dislike icons are changed only when the caller
 * calls the setters. Back is offered to the listener before the activity gets it.
 */
package com.hd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dataloader.core.DataLoader;
import com.hd.model.PlayItem;
import com.hd.wiwi.R;

public class PlayerControlPopup extends PopupWindow {
	
	/**
	 * Starts in video mode, so the first mode click posts switch_audio_mode.
	 */
	private boolean audioMode = false;
	
	Context context;
	ImageView modeIcon;
	ImageView likeIcon;
	ImageView dislikeIcon;
	RelativeLayout contentView;
	PlayerControlListener listener;

	PlayItem playItem;

    ControlClickListener clickHandler;

	@SuppressLint("InflateParams")
	public PlayerControlPopup(Context context, PlayItem playItem, PlayerControlListener listener) {
		super(context);
		this.context = context;
		this.playItem = playItem;
		this.listener = listener;
        clickHandler = new ControlClickListener(this);

        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_player_control, null);
		modeIcon = (ImageView) contentView.findViewById(R.id.mode_icon);
		likeIcon = (ImageView) contentView.findViewById(R.id.like_icon);
		likeIcon.setOnClickListener(clickHandler);
		dislikeIcon = (ImageView) contentView.findViewById(R.id.dislike_icon);
		dislikeIcon.setOnClickListener(clickHandler);
		modeIcon.setOnClickListener(clickHandler);
		contentView.findViewById(R.id.back_icon).setOnClickListener(clickHandler);
		contentView.findViewById(R.id.favortie_button).setOnClickListener(clickHandler);
	}
	
	protected void toggleMode() {
		if (audioMode) {
	    	// The posted keys are the names receivers must match, so they have to stay exactly as
	    	// they are, including their spelling.
	    	DataLoader.getInstance().post(null, "switch_vedio_mode");
	    	modeIcon.setImageResource(R.drawable.ic_mode_video);
	    	audioMode = false;
    	}
    	
    	else {
		    DataLoader.getInstance().post(null, "switch_audio_mode");
    		modeIcon.setImageResource(R.drawable.ic_mode_audio);
    		audioMode = true;
    	}
	}

	/**
	 * This overload takes three arguments and calls the framework's four-argument showAtLocation,
	 * so it does not call itself. The transparent flag decides both whether the popup takes focus
	 * and whether it reacts to touches outside it.
	 */
	public void showAtLocation(View parent, int offsetY, boolean transparent) {
		setBackgroundDrawable(new ColorDrawable(0));
        setContentView(contentView);
        
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(0);
        
        setOutsideTouchable(transparent);
        setFocusable(transparent);
        
        setAnimationStyle(R.style.AnimTop);
        // x is 0 with full width, so the bar runs across the window at offsetY from the top.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, offsetY);
	}

    public void setLikeState(boolean yes) {
        likeIcon.setImageResource(yes? R.drawable.ic_like_on : R.drawable.ic_like_off);
    }
    
    public void onBackPressed2() {
    	// If the listener returns true from interceptBack, the back press is consumed; otherwise
    	// it goes to the activity. This needs the constructor's context to be an Activity.
    	if (listener!=null && listener.interceptBack())
    		return;
    	else
    		((Activity)context).onBackPressed();
    }

    public void setDislikeState(boolean yes) {
        dislikeIcon.setImageResource(yes? R.drawable.ic_dislike_on : R.drawable.ic_dislike_off);
    }

	public void onModeClicked() {
		toggleMode();
	}
	
	public boolean isAudioMode() {
		return audioMode;
	}
}
