/*
 * Shows a list of hot activities fetched by ApiClient.getHotActivities. onCreate wires up the
 * list, the adapter and the listeners, shows the loading dialog and requests with code 1001. The
 * static loadActivities lets other classes in the package start a request with their own code.
 * handleMessage closes the dialog for 1001 or the header refresh for 10001, then passes the result
 * to onActivitiesLoaded, which fills the adapter and shows emptyView when nothing came back.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.net.http.ApiResult;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ActivityList;
import com.hd.model.ApiResponse;
import com.hd.api.ApiClient;
import com.hd.view.MyListView;

import java.util.LinkedList;

public class HotActivityListActivity extends BaseActivity {

	ActivityAdapter activityAdapter;

	private MyListView activityList;
	private View emptyView;

	private String activityJson = "{\"activityList\":[{\"act_desc\":\"\u54c8ufhasduifhasduihfguiadhfuiasdhguiasdh \u54c8\u901f\u5ea6\u56de\u590d\u54c8\u8fbe\u7684\u62a4\u80a4\u54c8\u5ea6\",\"act_img\":\"http://p2.gexing.com/G1/M00/BD/C3/rBACE1IdqdbRZB8pAABmsj-4pqo916.jpg\",\"status\":0,\"link\":\"http://www.baidu.com\",\"act_name\":\"\u6d3b\u52a81\"},{\"act_desc\":\"\u82b1\u6e56\u54c8\u65af\u5bf9\u560e\u54c8ui\u591a\u5676\u5bf9\u89c4\u5212\u547c\u548c\u5835\u5f97\u614c\uff0cui\u554a\u54c8\u5ea6\",\"act_img\":\"http://cdn.duitang.com/uploads/item/201304/20/20130420220217_LPEJY.jpeg\",\"status\":1,\"link\":\"http://www.baidu.com\",\"act_name\":\"\u6d3b\u52a82\"},{\"act_desc\":\"\u82b1\u6e56\u54c8\u65af\u5bf9\u560e\u54c8ui\u591a\u5676\u5bf9\u89c4\u5212\u547c\u548c\u5835\u5f97\u614c\uff0cui\u554a\u54c8\u5ea6\",\"act_img\":\"http://cdn.duitang.com/uploads/item/201304/20/20130420220217_LPEJY.jpeg\",\"status\":1,\"link\":\"http://www.baidu.com\",\"act_name\":\"\u6d3b\u52a83\"},{\"act_desc\":\"\u82b1\u6e56\u54c8\u65af\u5bf9\u560e\u54c8ui\u591a\u5676\u5bf9\u89c4\u5212\u547c\u548c\u5835\u5f97\u614c\uff0cui\u554a\u54c8\u5ea6\",\"act_img\":\"http://cdn.duitang.com/uploads/item/201304/20/20130420220217_LPEJY.jpeg\",\"status\":1,\"link\":\"http://www.baidu.com\",\"act_name\":\"\u6d3b\u52a84\"},{\"act_desc\":\"\u82b1\u6e56\u54c8\u65af\u5bf9\u560e\u54c8ui\u591a\u5676\u5bf9\u89c4\u5212\u547c\u548c\u5835\u5f97\u614c\uff0cui\u554a\u54c8\u5ea6\",\"act_img\":\"http://cdn.duitang.com/uploads/item/201304/20/20130420220217_LPEJY.jpeg\",\"status\":1,\"link\":\"http://www.baidu.com\",\"act_name\":\"\u6d3b\u52a85\"},{\"act_desc\":\"\u5a55\u62c9\u674e\u70af\u5177\u4f53\u54e6i\u54e6\u9ad8\u7ea7\u6b27\u7f8e\uff0c\u82b1\u5496\u7070\",\"act_img\":\"http://d.hiphotos.baidu.com/zhidao/pic/item/a2cc7cd98d1001e99218ef39ba0e7bec54e797e4.jpg\",\"status\":0,\"link\":\"http://www.baidu.com\",\"act_name\":\"\u6d3b\u52a86\"}]}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_list_activity);
		initTitleBar();
		titleText.setText(R.string.setting_hotActivity);
		activityList = (MyListView) findViewById(R.id.lv_activityList);
		emptyView = findViewById(R.id.activity_empty_layout);
		// Refresh comes only from pulling down the header; no further pages are loaded.
		activityList.canLoadMore = false;
		// Created with null data; setData supplies the rows later.
		activityAdapter = new ActivityAdapter(this, null);
		activityList.setAdapter(activityAdapter);
		initListeners();
		// The dialog is shown before the request so that handleMessage's 1001 branch has one to
		// dismiss.
		showLoading(R.string.loading, true, null);
		loadActivities(1001);

	}

	private void initListeners() {
		activityList
				.setonHeaderRefreshListener(new ActivityRefreshListener(this));

		activityList
				.setOnItemClickListener(new ActivityItemClickListener(this));
	}

	private void loadActivities(int requestCode) {
		// requestCode goes to the callback; handleMessage acts only on 1001 and 10001.
		ApiClient.getHotActivities(new ActivityLoadCallback(this, requestCode));
	}

	private void onActivitiesLoaded(ApiResult result) {
		if (result.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				ActivityList al = new ActivityList(response.getData());
				// This local shadows the activityList field of the same name.
				LinkedList activityList = al.activities;
				// The list view itself is never hidden here; only emptyView changes visibility.
				if (activityList != null && activityList.size() > 0) {
					HotActivityListActivity.this.emptyView
							.setVisibility(View.GONE);
				} else {
					HotActivityListActivity.this.emptyView
							.setVisibility(View.VISIBLE);
				}
				// setData runs for null and empty results too, not only when rows arrived.
				activityAdapter.setData(activityList);
			} else {
				// A failure reported by the server shows its message and leaves the adapter
				// unchanged.
				showMessage(response.message);
			}
		} else {
			showToast(R.string.network_disconnected);
		}
	}

	static void loadActivities(HotActivityListActivity activity, int requestCode) {
		activity.loadActivities(requestCode);
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 1001) {
			dismissLoading();
			onActivitiesLoaded((ApiResult) msg.obj);
		} else if (msg.what == 10001) {
			// A refresh result first completes the header refresh, then goes through the same
			// handler as the first load.
			activityList.onHeaderRefreshComplete();
			onActivitiesLoaded((ApiResult) msg.obj);
		}
	}
}
