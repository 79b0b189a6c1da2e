package com.hd.adapter;

import java.io.IOException;

import android.view.View;

import com.hd.api.ApiClient;
import com.hd.model.UserInfo;
import com.hd.net.ApiListener;
import com.hd.wiwi.MvApplication;
import com.net.http.ApiResult;

/** The confirmed purchase: buys the tapped product and posts the result to the adapter's handler. */
class ConfirmPurchaseListener implements View.OnClickListener, ApiListener {
	final ProductClickListener l;

	ConfirmPurchaseListener(ProductClickListener l) {
		this.l = l;
	}

	@Override
	public void onClick(View v) {
		UserInfo user = MvApplication.getInstance().getUserInfo();
		ApiClient.buyProduct(user.userId, user.token, l.item.id, this);
	}

	private void post(ApiResult result) {
		l.adapter.handler.obtainMessage(0, result).sendToTarget();
	}

	@Override
	public void onResult(ApiResult result) {
		post(result);
	}

	@Override
	public void onBusinessResult(ApiResult result) {
		post(result);
	}

	@Override
	public void onFailure(ApiResult result) {
		post(result);
	}

	@Override
	public void onException(ApiResult result) {
		post(result);
	}

	@Override
	public void onNetworkFailure(IOException e) {
		post(new ApiResult(-1, null));
	}
}
