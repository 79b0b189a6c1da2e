/*
 * A header for pull-to-refresh lists that inflates an arrow icon, a progress bar and two text
 * lines. It measures that content once to record its height and width, then hides itself with a
 * negative top padding of that height. resetPadding shows the whole header; hideByPadding hides it
 * again.
 */
package com.hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hd.util.ShareUtil;
import com.hd.wiwi.R;

/**
 * 下拉刷新的头部
 */
public class RefreshHeaderView extends LinearLayout {

	LayoutInflater inflater;
	
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	public ProgressBar progressBar;
	
	LinearLayout layout;
	
	public RefreshHeaderView(Context context) {
		super(context);
		// 设置布局的排列方向为垂直方向
		this.setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
		initViews(context);
		// The view is measured before it is hidden, so its content size is already known when it
		// first appears in a list.
		ShareUtil.measureView(this);
		hideByPadding();
	}
	
	public void resetPadding() {
		setPadding(0, 0, 0, 0);
	}

	/**
	 * 初始化界面组件
	 */
	public void initViews(Context context) {
		layout = (LinearLayout) inflater.inflate(R.layout.view_refresh_header, null);
		icon = (ImageView) layout.findViewById(R.id.textView_arrow);
		icon.setMinimumWidth(70);
		icon.setMinimumHeight(50);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar_arrow);
		title = (TextView) layout.findViewById(R.id.tv_title);
		subtitle = (TextView) layout.findViewById(R.id.tv_state);

        ShareUtil.measureView(layout);
		// The measured size is stored in the public fields declared below, which other code can
		// read to compute how far the header has been pulled.
		contentHeight = layout.getMeasuredHeight();
		contentWidth = layout.getMeasuredWidth();
        layout.invalidate();

		addView(layout);
	}
	
	public int contentHeight;
	public int contentWidth;
	
	// 用负的上内边距把头部隐藏起来
	public void hideByPadding() {
		// For example, with content 60 px high the top padding becomes -60, which moves the whole
		// layout above the visible area.
		setPadding(0, contentHeight * -1, 0, 0);
	}
}
