/*
 * onCreate sets up an empty adapter, shows the loading dialog and sends one request. handleMessage
 * closes the dialog, checks the transport result and then the server response, and hands the
 * parsed users to the adapter.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.hd.adapter.RankAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.net.http.ApiResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * "贵族": the aristocrats (VIP users, highest rank first) in rank rows.
 */
public class AristocratListActivity extends BaseActivity {
	private RankAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_aristocrat_list);
		// Called after setContentView, since the title bar is looked up in the loaded layout.
		initTitleBar();
		titleText.setText(R.string.main_aristocrat_title);
		adapter = new RankAdapter(this, new ArrayList());
		((ListView) findViewById(R.id.main_list)).setAdapter(adapter);
		showLoading(R.string.loading, true, null);
		ApiClient.getAristocrats(new HostCallback(this, 1));
	}

	@Override
	protected void handleMessage(Message msg) {
		// The dialog is closed first, so every reply, failed or not, ends the loading state; only
		// one request is made here, so msg.what needs no check.
		dismissLoading();
		ApiResult result = (ApiResult) msg.obj;
		if (!ResultChecker.isResultOk(result)) {
			showToast(R.string.requestfail);
			return;
		}
		ApiResponse rsp = (ApiResponse) result.data;
		if (!ResultChecker.isResponseOk(rsp)) {
			showToast(rsp.message);
			return;
		}
		JSONArray array = rsp.getData().optJSONArray("list");
		List users = new ArrayList();
		// A missing "list" key gives a null array and so an empty list, which still replaces the
		// adapter's rows.
		for (int i = 0; array != null && i < array.length(); i++) {
			users.add(new UserInfo(array.optJSONObject(i)));
		}
		adapter.updateItems(users);
	}
}
