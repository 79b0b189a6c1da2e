/*
 * Lists the viewing history of the account's user, fetched with the AccountManager user id through
 * ApiClient.getHistory. onCreate shows the loading dialog and requests with id 1001, and the
 * static loadHistory gives other classes in the package a way into the private loader.
 * handleMessage closes the dialog for 1001 or the header refresh for 10001, then hands the result
 * to onHistoryLoaded, which switches between the list and an empty view.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.net.http.ApiResult;
import com.hd.account.AccountManager;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.HistoryList;
import com.hd.api.ApiClient;
import com.hd.util.ListUtil;
import com.hd.view.MyListView;

import java.util.List;

public class HistoryActivity extends BaseActivity {

	HistoryAdapter historyAdapter;

	private MyListView historyList;
	private View emptyView;

	private void initViews() {
		historyList = (MyListView) findViewById(R.id.lv_historyList);
		emptyView = findViewById(R.id.history_empty_layout);
		// Only pull-down refresh is offered; no further pages are loaded.
		historyList.canLoadMore = false;
		historyList
				.setonHeaderRefreshListener(new HistoryRefreshListener(this));

		historyList
				.setOnItemClickListener(new HistoryItemClickListener(this));

		// The adapter starts with null data; rows arrive through setData.
		historyAdapter = new HistoryAdapter(this, this,
				null);
		historyList.setAdapter(historyAdapter);
	}

	private void loadHistory(int requestId) {
		int uid = AccountManager.getInstance(this).getUserId();
		// requestId is handed to the callback, and handleMessage tells codes 1001 and 10001 apart.
		ApiClient.getHistory(uid, new HistoryLoadCallback(this, requestId));
	}

	private void onHistoryLoaded(ApiResult result) {
		if (result.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				HistoryList hl = new HistoryList(response.getData());
				// This local shadows the historyList field, so the view below is reached as
				// this.historyList.
				List historyList = hl.items;
				// An empty or absent list hides the list view and shows emptyView, and the adapter
				// keeps its old rows; otherwise the two views swap back and the adapter is
				// refilled.
				if (ListUtil.isEmpty(historyList)) {
					emptyView.setVisibility(View.VISIBLE);
					this.historyList.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					this.historyList.setVisibility(View.VISIBLE);
					if (historyAdapter != null) {
						historyAdapter.setData(historyList);
					}
				}
			} else {
				showMessage(response.message);
			}
		} else {
			showToast(R.string.network_disconnected);
		}
	}

	/**
	 * A static package-level wrapper that lets other classes in the package call the private
	 * loader.
	 */
	static void loadHistory(HistoryActivity activity, int requestId) {
		activity.loadHistory(requestId);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			historyList.onHeaderRefreshComplete();
			onHistoryLoaded((ApiResult) msg.obj);
			break;
		case 1001:
			dismissLoading();
			onHistoryLoaded((ApiResult) msg.obj);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_layout);

		initTitleBar();
		titleText.setText(R.string.setting_history);
		initViews();
		showLoading(R.string.loading_vedio_list, true, null);
		loadHistory(1001);
	}

}
