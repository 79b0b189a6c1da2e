/*
 * Runs a keyword-filtered anchor list in a MyListView supplied by the caller, with a header
 * refresh and a footer load-more. requestData asks for the first page and onLoadResult replaces
 * the adapter items, while onRefreshResult ends the footer refresh and appends items. The idle
 * flag blocks a second first-page request until onLoadResult has run. handleMessage does nothing,
 * so results arrive only through direct calls to the two result methods.
 */
package com.hd.view;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.hd.adapter.ColumnAdapter;
import com.hd.api.AnchorApi;
import com.hd.chat.image.ResultChecker;
import com.hd.chat.image.ToastUtil;
import com.hd.model.AnchorListResponse;
import com.hd.model.ApiResponse;
import com.hd.util.ScreenUtils;
import com.net.http.ApiResult;

import java.util.LinkedList;
import com.hd.wiwi.R;

public class HeaderListPanel extends BaseListPage {

	Activity activity;
	View rootView;
	MyListView listView;
	LinkedList dataList;
	ColumnAdapter adapter;

	int pageNum = 0;
	int pageSize = 16;

	private boolean idle = true;

	String keyword;

	public HeaderListPanel(String keyword, MyListView listView) {
		this.keyword = keyword;
		this.listView = listView;
	}

	public View createView(Activity activity) {
		this.activity = activity;
		initViews();
		return listView;
	}

	@Override
	protected void initViews() {

		if (listView != null) {
			// An empty view 8 dp high, added as a list header, gives the list top spacing.
			int height = ScreenUtils.dpToPx(activity, 8.0F);
			TextView head = new TextView(activity);
			head.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height));
			listView.addHeaderView(head);
		}
		dataList = new LinkedList();
		adapter = new ColumnAdapter(activity, dataList, keyword);
		listView.setAdapter(adapter);
		setupListeners();
	}

	private void setupListeners() {
		listView.setonHeaderRefreshListener(new HeaderListRefreshListener(this));
		listView.setonFooterRefreshListener(new HeaderListLoadMoreListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public void onRefreshResult(ApiResult r) {
		listView.finishFooterRefresh();
		if (r.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) r.data;
			if (ResultChecker.isResponseSuccess(response)) {
				AnchorListResponse data = new AnchorListResponse(
						response.getBody());
				if (data.items != null && data.items.size() > 0) {
					// A short page marks the end: 10 items against a page size of 16 turns
					// load-more off.
					if (data.items.size() < pageSize)
						listView.hasMore = false;
					adapter.addItems(data.items);
				} else {
					listView.hasMore = false;
				}
			} else {
				showToast(response.message);
				// Steps the page index back by one when the page fails.
				pageNum--;
			}
		} else {
			showToastRes(R.string.network_failure);
			pageNum--;
		}

	}

	/**
	 * Only one first-page request runs at a time; resetting pageNum to 0 gives offset 0 × 16 = 0
	 * with 16 items asked for.
	 */
	public void requestData() {
		if (idle) {
			idle = false;
			pageNum = 0;
			AnchorApi.getAnchors(keyword, pageNum * pageSize, pageSize,
					new HeaderListRequestCallback(this));
		}
	}

	/**
	 * An empty successful result keeps the current items. Success returns early; every other path
	 * sets idle back and ends with the load_failed toast, so a server error shows two toasts.
	 */
	public void onLoadResult(ApiResult r) {
		listView.finishHeaderRefresh();
		if (r.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) r.data;
			if (ResultChecker.isResponseSuccess(response)) {
				AnchorListResponse data = new AnchorListResponse(
						response.getBody());
				if (data.items != null && data.items.size() > 0) {
					if (data.items.size() < pageSize)
						listView.hasMore = false;
					adapter.setItems(data.items);
				}
				idle = true;
				return;
			} else {
				showToast(response.message);
				idle = true;
			}
		} else {
			idle = true;
		}
		ToastUtil.show(R.string.load_failed);
	}

}
