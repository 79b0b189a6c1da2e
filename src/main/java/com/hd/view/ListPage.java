/*
 * Shows a room's award list: createView inflates the layout, binds an AwardAdapter over dataList
 * and at once starts loadAwards behind a progress dialog. Every outcome of the request is
 * dispatched as message 101, and handleMessage closes the progress and passes the message's result
 * to handleResult. Failure callbacks post 101 with no result object, so handleResult gets null and
 * ResultChecker decides what that means.
 */
package com.hd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.net.http.ApiResult;
import com.hd.adapter.AwardAdapter;
import com.hd.model.ApiResponse;
import com.hd.model.AwardList;
import com.hd.model.PlayItem;
import com.hd.api.ApiClient;
import com.hd.net.ApiListener;
import com.hd.chat.image.ResultChecker;
import com.hd.wiwi.R;

import java.io.IOException;
import java.util.LinkedList;

public class ListPage extends BaseListPage {
	private LinkedList dataList = new LinkedList();
	public AwardAdapter adapter;
	private LinearLayout rootLayout;
	private ListView listView;
	private Activity activity;
	private PlayItem playItem;

	public ListPage(PlayItem item) {
		this.playItem = item;
	}

	@SuppressLint("InflateParams")
	public View createView(Activity activity) {
		this.activity = activity;
		rootLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(
				R.layout.page_normallist, null);
		initViews();
		loadData();
		return rootLayout;
	}

	@Override
	protected void initViews() {
		listView = (ListView) rootLayout.findViewById(R.id.normallist);
		// Created only once; if createView runs again, the same adapter and its items are bound to
		// the new list view.
		if (adapter == null) {
			adapter = new AwardAdapter(activity, dataList, null, 1);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 101) {
			dismissProgress();
			handleResult((ApiResult) message.obj);
		}
	}

	/**
	 * Two checks in order: the transport result, then the server response. A server refusal shows
	 * the server's message; a transport failure shows the generic award-failed string.
	 */
	protected void handleResult(ApiResult result) {
		if (ResultChecker.isSuccess(result)) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				AwardList data = new AwardList(
						response.getData());
				adapter.setItems(data.items);
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.user_award_failed);
		}
	}

	public void loadData() {
		showProgress(activity, R.string.please_wait, true, null);
		// Uses room.id, the room's own id.
		ApiClient.loadAwards(playItem.room.id,
				new ApiListener() {

					@Override
					public void onNetworkFailure(IOException e) {
						Message message = new Message();
						message.what = 101;
						dispatchMessage(message);
					}

					@Override
					public void onFailure(ApiResult result) {
						Message message = new Message();
						message.what = 101;
						dispatchMessage(message);
					}

					@Override
					public void onException(ApiResult result) {
						Message message = new Message();
						message.what = 101;
						dispatchMessage(message);
					}

					@Override
					public void onResult(ApiResult result) {
						Message message = new Message();
						message.what = 101;
						message.obj = result;
						dispatchMessage(message);
					}

					@Override
					public void onBusinessResult(ApiResult result) {
						Message message = new Message();
						message.what = 101;
						message.obj = result;
						dispatchMessage(message);
					}
				});
	}
}
