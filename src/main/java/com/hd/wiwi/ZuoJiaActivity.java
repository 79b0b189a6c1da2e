/*
 * Requests the user's cars from the backend and, when the reply arrives through handleMessage,
 * refills carList in place and tells the adapter. Every reload, including the one after a car is
 * put in use, takes the same path.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.CarInfo;
import com.hd.model.UserInfo;
import com.net.http.ApiResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * "座驾": the user's cars (CarListAdapter rows); "use" puts a car in use and the list reloads.
 */
public class ZuoJiaActivity extends BaseActivity {
	List carList = new ArrayList();
	CarListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_car_list);
		initTitleBar();
		titleText.setText(R.string.main_car_title);
		adapter = new CarListAdapter(this);
		((ListView) findViewById(R.id.main_list)).setAdapter(adapter);
		loadCars();
	}

	/** Asks the backend for the user's cars; also called after a car is put in use. */
	void loadCars() {
		UserInfo user = MvApplication.getInstance().getUserInfo();
		// HostCallback with code 1 routes the reply to handleMessage; a logged-in user is needed,
		// since the request sends its id and token.
		ApiClient.getCars(user.userId, user.token, new HostCallback(this, 1));
	}

	@Override
	protected void handleMessage(Message msg) {
		ApiResult result = (ApiResult) msg.obj;
		// A failed request shows a generic message, while a refusal from the backend (checked
		// next) shows the backend's own message; either way the old rows stay.
		if (!ResultChecker.isResultOk(result)) {
			showToast(R.string.requestfail);
			return;
		}
		ApiResponse rsp = (ApiResponse) result.data;
		if (!ResultChecker.isResponseOk(rsp)) {
			showToast(rsp.message);
			return;
		}
		JSONArray list = rsp.getData().optJSONArray("list");
		// Cleared before refilling so a reload replaces rows instead of appending; a reply without
		// "list" leaves the list empty.
		carList.clear();
		for (int i = 0; list != null && i < list.length(); i++) {
			carList.add(new CarInfo(list.optJSONObject(i)));
		}
		// The adapter is told only after the whole list is rebuilt.
		adapter.notifyDataSetChanged();
	}
}
