/*
 * Adds pull-to-refresh and scroll-to-end loading to a ListView. A touch made while the first row
 * is visible drags a RefreshHeaderView open by padding; released past the header's height it calls
 * the header listener, otherwise it snaps back. When scrolling stops with the last row on screen
 * and every flag allows it, the footer listener is called once. Callers must call
 * onHeaderRefreshComplete or onFooterRefreshComplete to re-arm each.
 */
package com.hd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with pull-down refresh (a RefreshHeaderView as first header) and load-more when its
 * last row is reached. canLoadMore, hasMore and footerEnabled each switch load-more off.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Nested aliases of the top-level listener types, so code written against either name can be
	 * passed to the setters.
	 */
	public interface OnHeaderRefreshListener extends com.hd.view.OnHeaderRefreshListener {
	}

	public interface OnFooterRefreshListener extends com.hd.view.OnFooterRefreshListener {
	}

	public boolean canLoadMore = true;
	public boolean hasMore = true;
	public boolean footerEnabled = true;

	private RefreshHeaderView header;
	private com.hd.view.OnHeaderRefreshListener headerListener;
	private com.hd.view.OnFooterRefreshListener footerListener;
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	private float downY = -1;
	private int pull;
	private boolean lastRowVisible;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new RefreshHeaderView(context);
		// Added in init as the first, non-selectable header, before any other header or adapter.
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	public void setonHeaderRefreshListener(com.hd.view.OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setonFooterRefreshListener(com.hd.view.OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Shows a card wall (a pager of the wall's cards) above the rows. */
	public void setWall(WallAdapter wall) {
		ViewPager wallPager = new ViewPager(getContext());
		// 160 dp tall; added after the refresh header, so the wall sits below it.
		wallPager.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (160 * getResources().getDisplayMetrics().density)));
		wallPager.setAdapter(wall);
		addHeaderView(wallPager);
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		header.progressBar.setVisibility(View.GONE);
		header.title.setText("下拉刷新");
		header.subtitle.setText("最近更新: " + new SimpleDateFormat("HH:mm").format(new Date()));
		header.hideByPadding();
	}

	public void finishHeaderRefresh() {
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
	}

	public void finishFooterRefresh() {
		onFooterRefreshComplete();
	}

	public void finishLoadMore() {
		onFooterRefreshComplete();
	}

	private boolean mayLoadMore() {
		// All five conditions must hold; footerRefreshing blocks a second call while one is
		// running.
		return canLoadMore && hasMore && footerEnabled && footerListener != null && !footerRefreshing;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && lastRowVisible && mayLoadMore()) {
			// Set before calling out, so idle events during the request do not fire it again;
			// onFooterRefreshComplete clears it.
			footerRefreshing = true;
			footerListener.onFooterRefresh(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Load-more is decided when scrolling stops on the last row.
		lastRowVisible = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A downY of -1 means no pull is tracked; a pull starts only while the first row,
				// the refresh header, is visible.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				pull = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				if (downY >= 0 && !headerRefreshing && headerListener != null) {
					// Half the finger distance: a 300 px drag gives a pull of 150. With a 120 px
					// header, that shows the release label and a top padding of 30.
					pull = (int) Math.max(0, (ev.getY() - downY) / 2);
					header.setPadding(0, pull - header.contentHeight, 0, 0);
					header.title.setText(pull >= header.contentHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A touch that never pulled leaves the header alone.
				if (!headerRefreshing && headerListener != null && pull > 0) {
					if (pull >= header.contentHeight) {
						startHeaderRefresh();
					} else {
						header.hideByPadding();
					}
				}
				downY = -1;
				pull = 0;
				break;
		}
		// The event is always passed on, so the list keeps scrolling while the header is dragged.
		return super.onTouchEvent(ev);
	}

	private void startHeaderRefresh() {
		headerRefreshing = true;
		// The refreshing state is set before the listener runs, so a listener that completes at
		// once still ends in the finished state.
		header.resetPadding();
		header.progressBar.setVisibility(View.VISIBLE);
		header.title.setText("刷新中...");
		headerListener.onHeaderRefresh(this);
	}
}
