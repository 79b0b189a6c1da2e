/*
 * The constructor inflates the share layout, wires its WeChat button to this popup and sizes the
 * window to full width and content height; show places it at the bottom of the anchor's window.
 * Implementing DialogInterface lets the listener treat the popup like a dialog: cancel and the
 * inherited dismiss both close the window.
 */
package com.hd.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.hd.wiwi.R;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * A bottom popup with the WeChat moments share button. A tap hands the popup itself, as the
 * DialogInterface, to the listener, which shares and dismisses it. The WeChat handler is
 * registered for the screen's single sign-on callback.
 */
public class SharePopup extends PopupWindow implements DialogInterface, View.OnClickListener {
	private final DialogInterface.OnClickListener listener;

	public SharePopup(Activity activity, DialogInterface.OnClickListener listener) {
		super(activity);
		this.listener = listener;
		View root = LayoutInflater.from(activity).inflate(R.layout.popup_video_share, null);
		root.findViewById(R.id.share_popup_wx).setOnClickListener(this);
		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable with a background: Back or a touch outside closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Runs on every construction, registering a moments-mode WeChat handler with the social
		// SDK.
		UMWXHandler circleHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
	}

	public void show(View anchor) {
		// The anchor only supplies the window; the popup sits flush with the window's bottom edge,
		// with no offset.
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void cancel() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Every tap reports BUTTON_POSITIVE, and listener must not be null.
		listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
	}
}
