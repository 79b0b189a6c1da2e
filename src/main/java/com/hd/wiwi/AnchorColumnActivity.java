/*
 * Lists the anchors of one column type, given by the type extra, in a list with header refresh and
 * footer load-more. onCreate reads the type, adds an 8 dp spacer header and the adapter, then
 * loads the first page of up to 16 items. onRefreshResult replaces the adapter data and
 * onLoadMoreResult appends to it. In both, a page shorter than pageSize turns off further loading.
 * handleMessage is empty, so results arrive through the callback objects.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.adapter.ColumnAdapter;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.AnchorListResponse;
import com.hd.api.AnchorApi;
import com.hd.util.ScreenUtils;
import com.hd.view.MyListView;

import java.util.LinkedList;

public class AnchorColumnActivity extends BaseActivity {
	MyListView listView;
	ColumnAdapter columnAdapter;
	/**
	 * Rolled back by one whenever a load-more fails, either on the network or on the server side.
	 */
	int pageIndex = 0;
	int pageSize = 16;
	String type;
	LinkedList items;

	private void initViews() {
		initTitleBar();
		titleText.setText("" + getIntent().getStringExtra("ext_normal"));
		listView = (MyListView) this.findViewById(R.id.lvList);
		if (listView != null) {
			// An empty TextView 8 dp tall, added as a header, puts space above the first item.
			int margin = ScreenUtils.dip2px(this, 8.0f);
			TextView tv = new TextView(this);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, margin);
			tv.setLayoutParams(lp);
			listView.addHeaderView(tv);
		}

		items = new LinkedList();
		columnAdapter = new ColumnAdapter(this, items, type);
		listView.setAdapter(columnAdapter);
		setRefreshListeners();
	}

	private void loadColumn() {
		showLoading(R.string.loading, true, null);
		// Always requests from offset 0 with pageSize items, with the result going to
		// ColumnCallback.
		AnchorApi.getAnchorColumn(type, 0, pageSize,new ColumnCallback(this));
	}

	private void setRefreshListeners() {
		listView.setonHeaderRefreshListener(new HeaderRefreshListener(this));
		listView.setonFooterRefreshListener(new FooterRefreshListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public void onRefreshResult(ApiResult msg) {
		dismissLoading();
		listView.onHeaderRefreshComplete();
		if (msg.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(response)) {
				AnchorListResponse res = new AnchorListResponse(response.getData());
				if (res.list != null && res.list.size() > 0) {
					// A short page marks the end of the list. For example, 10 items when 16 were
					// asked for disables load-more.
					if (res.list.size() < pageSize) {
						listView.canLoadMore = false;
					}
					columnAdapter.setData(res.list);
				}
			} else {
				// A failed refresh leaves the current data and pageIndex unchanged.
				showToastRes(R.string.load_failed);
			}
		} else {
			showToastRes(R.string.load_failed);
		}
	}

	public void onLoadMoreResult(ApiResult msg) {
		listView.onFooterRefreshComplete();
		if (msg.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(response)) {
				AnchorListResponse res = new AnchorListResponse(response.getData());
				if (res.list != null && res.list.size() > 0) {
					if (res.list.size() < pageSize) {
						listView.canLoadMore = false;
					}
					columnAdapter.appendData(res.list);
				}
			} else {
				showToast(response.message);
				// Rolls back pageIndex so the next load-more asks for the same page again.
				pageIndex--;
			}
		} else {
			showToastRes(R.string.network_failure);
			pageIndex--;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_column);
		type = getIntent().getStringExtra("type");
		initViews();
		loadColumn();
	}
}
