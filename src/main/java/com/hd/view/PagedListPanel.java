/*
 * Shows the entries of one category in a MyListView inflated from a layout, with header refresh
 * and footer load-more. requestData stores the category id, opens a loading dialog and fetches the
 * first 16 entries. handleMessage routes what 100 to the first-load handler, 101 to load-more and
 * 102 to refresh; first load and refresh replace the adapter data, while load-more appends. The
 * idle flag guards only the first-load request and is cleared in onInitialResult.
 */
package com.hd.view;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hd.adapter.PagedListAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.HistoryList;
import com.net.http.ApiResult;

import java.util.LinkedList;
import java.util.List;
import com.hd.wiwi.R;

public class PagedListPanel extends BaseListPage {

	int categoryId;

	int pageNum = 0;

	PagedListAdapter adapter;
	LinkedList dataList;
	Activity activity;

	public MyListView listView;
	LinearLayout rootLayout;

	private boolean idle = true;

	MViewPager viewPager;

	public PagedListPanel(MViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public View createView(Activity activity) {
		this.activity = activity;
		rootLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(
				R.layout.page_column_list, null);
		initViews();
		return rootLayout;
	}

	@Override
	protected void initViews() {

		dataList = new LinkedList();
		listView = (MyListView) rootLayout.findViewById(R.id.pagelistview);
		// Created once; on a later initViews the adapter keeps the list it was first given rather
		// than the new dataList.
		if (adapter == null) {
			adapter = new PagedListAdapter(activity, dataList);
		}
		listView.setAdapter(adapter);
		setupListeners();
	}

	private void setupListeners() {
		listView.setonHeaderRefreshListener(new PagedListRefreshListener(this));
		listView.setonFooterRefreshListener(new PagedListLoadMoreListener(this));
	}

	/**
	 * The id is stored even while a request is running, but in that case no new request is sent.
	 */
	public void requestData(int categoryId) {
		this.categoryId = categoryId;
		if (idle) {
			idle = false;
			showLoadingDialog(activity, R.string.loading, true, null);

			pageNum = 0;
			// Offset 0 and size 16; this 16 matches the short-page check in onLoadMoreResult.
			ApiClient.getCategoryItems(categoryId, 0, 16,
					new PagedListRequestCallback(this));
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			onInitialResult((ApiResult) msg.obj);
			break;
		case 101:
			onLoadMoreResult((ApiResult) msg.obj);
			break;
		case 102:
			onRefreshResult((ApiResult) msg.obj);
			break;

		default:
			break;
		}
	}

	private void onInitialResult(ApiResult r) {
		dismissLoadingDialog();
		// Cleared before any check, so every result, success or failure, allows the next request.
		idle = true;
		if (ResultChecker.isSuccess(r)) {
			ApiResponse response = (ApiResponse) r.data;
			if (ResultChecker.isResponseSuccess(response)) {
				HistoryList hData = new HistoryList(response.getBody());
				List items = hData.items;
				// An empty page leaves the current rows on screen.
				if (items != null && items.size() > 0) {
					adapter.setData(items);
				}
			} else {
				showToast(response.message);
			}
		} else {
			showToast("fail...");
		}
	}

	private void onLoadMoreResult(ApiResult r) {
		listView.finishFooterRefresh();
		if (ResultChecker.isSuccess(r)) {
			ApiResponse response = (ApiResponse) r.data;
			if (ResultChecker.isResponseSuccess(response)) {
				HistoryList hData = new HistoryList(response.getBody());
				List items = hData.items;
				if (items != null && items.size() > 0) {
					adapter.addData(items);
					// Load-more is switched off when a page holds fewer than 16 entries.
					if (items.size() < 16) {
						listView.hasMore = false;
					}
				} else {
					listView.hasMore = false;
				}
			} else {
				// Page index stepped back by one when a page fails.
				pageNum--;
				showToast(response.message);
			}
		} else {
			pageNum--;
			showToast("fail...");
		}
	}

	/**
	 * Only replaces rows; this method does not set hasMore back after a short page turned it off.
	 */
	private void onRefreshResult(ApiResult r) {
		listView.finishHeaderRefresh();
		if (ResultChecker.isSuccess(r)) {
			ApiResponse response = (ApiResponse) r.data;
			if (ResultChecker.isResponseSuccess(response)) {
				HistoryList hData = new HistoryList(response.getBody());
				List items = hData.items;
				if (items != null && items.size() > 0) {
					adapter.setData(items);
				}
			} else {
				showToast(response.message);
			}
		} else {
			showToast("fail...");
		}
	}

}
