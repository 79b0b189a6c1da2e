// Stand-in for the pull-to-refresh library's PullToRefreshGridView: a GridView that calls its
// refresh listener when pulled down at the top or up at the bottom; j() (onRefreshComplete) ends it.
package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PullToRefreshGridView extends GridView {

	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshGridView view);

		void onPullUpToRefresh(PullToRefreshGridView view);
	}

	private final a_2 header = new a_2();
	private final a_2 footer = new a_2();
	private OnRefreshListener2 refreshListener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		refreshListener = listener;
	}

	/** The loading-layout proxy of the header (start), the footer (end) or both. */
	public a_2 a(boolean start, boolean end) {
		if (start && !end) {
			return header;
		}
		if (end && !start) {
			return footer;
		}
		a_2 both = new a_2();
		both.targets.add(header);
		both.targets.add(footer);
		return both;
	}

	/** onRefreshComplete. */
	public void j() {
		refreshing = false;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a pull-down refresh as if the user had pulled. */
	public void setRefreshing() {
		if (!refreshing && refreshListener != null) {
			refreshing = true;
			refreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && refreshListener != null) {
			float pull = ev.getY() - downY;
			float threshold = 64 * getResources().getDisplayMetrics().density;
			if (pull > threshold && atTop()) {
				refreshing = true;
				refreshListener.onPullDownToRefresh(this);
			} else if (-pull > threshold && atBottom()) {
				refreshing = true;
				refreshListener.onPullUpToRefresh(this);
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private boolean atBottom() {
		return getCount() == 0 || getLastVisiblePosition() == getCount() - 1;
	}
}
