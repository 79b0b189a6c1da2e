/*
 * Shows a full-width, non-focusable popup on the bottom edge of a window; its only wired view is
 * clickArea, whose taps go to the listener given to setClickListener. Outside touches pass to the
 * window behind and do not dismiss it, so the owner has to call dismiss.
 */
package com.hd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hd.wiwi.R;

public class SimplePopup extends PopupWindow {
	Context context;
	LinearLayout contentView;
	RelativeLayout clickArea;

	public SimplePopup(Context context) {
		super(context);
		this.context = context;
		this.contentView = ((LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.page_popup, null));
		clickArea = ((RelativeLayout) this.contentView.findViewById(R.id.clickArea));
	}

	public void setClickListener(OnClickListener listener) {
		this.clickArea.setOnClickListener(listener);
	}

	public void show(View parent) {
		setBackgroundDrawable(new ColorDrawable(0));
		setContentView(this.contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(0);
		setOutsideTouchable(false);
		setFocusable(false);
		setAnimationStyle(R.style.AnimBottom);
		// 80 is Gravity.BOTTOM, so the popup lies against the bottom edge with no offset.
		showAtLocation(parent, 80, 0, 0);
	}
}
