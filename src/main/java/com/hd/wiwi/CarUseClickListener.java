/*
 * One instance per car row serves as both the button's click listener and the request's callback,
 * so the reply knows the row's adapter and car.
 */
package com.hd.wiwi;

import android.view.View;
import android.widget.Toast;

import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.CarInfo;
import com.hd.model.UserInfo;
import com.net.http.ApiResult;

/**
 * "Use" on a car row: asks the server to make it the car in use; on success the list reloads.
 */
class CarUseClickListener extends CallSystem<ApiResult> implements View.OnClickListener {
	final CarListAdapter adapter;
	final CarInfo car;

	CarUseClickListener(CarListAdapter adapter, CarInfo car) {
		this.adapter = adapter;
		this.car = car;
	}

	@Override
	public void onClick(View v) {
		// The session user is read at tap time, so the request carries the current id and token.
		UserInfo user = MvApplication.getInstance().getUserInfo();
		ApiClient.useCar(user.userId, user.token, car.carId, this);
	}

	@Override
	protected void doProcess(int index, ApiResult result) {
		ApiResponse response = (ApiResponse) result.data;
		if (ResultChecker.isResponseOk(response)) {
			// On success the whole car list reloads, picking up the new car in use.
			adapter.activity.loadCars();
		} else {
			Toast.makeText(adapter.activity, response.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void doFailed() {
		// Every failure kind gives the same disconnected toast.
		Toast.makeText(adapter.activity, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
	}
}
