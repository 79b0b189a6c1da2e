/*
 * Click handler for the VIP confirmation dialog, bound to one VipPage and one pick: it shows the
 * page's progress dialog and orders the chosen months and type for the captured user's uid and
 * auth key. It reaches the page through package-level members (activity, showProgress,
 * dismissProgress, dispatchMessage), so it must stay in the same package as VipPage.
 */
package com.hd.view;

import android.os.Message;
import android.view.View;

import com.net.http.ApiResult;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.net.ApiListener;
import com.hd.wiwi.R;

import java.io.IOException;

class VipPayClickListener implements View.OnClickListener {
	final VipPage page;
	final UserInfo userInfo;
	final int months, type;

	/**
	 * The uid and auth key are read from this UserInfo when the order is clicked, not when the
	 * dialog is built.
	 */
	VipPayClickListener(VipPage p, UserInfo info, int month, int type) {
		page = p;
		this.userInfo = info;
		months = month;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		page.showProgress(page.activity, R.string.please_wait,
				true, null);
		// Failures close the progress and show a toast. Both result callbacks go back to VipPage as
		// code 101 and are handled by handleOrderResult.
		ApiClient.orderVip(userInfo.uid,
				userInfo.authKey, months, type, new ApiListener() {

					@Override
					public void onNetworkFailure(IOException e) {
						page.dismissProgress();
						page.showToastRes(R.string.vip_order_failed);
					}

					@Override
					public void onFailure(ApiResult result) {
						page.dismissProgress();
						page.showToastRes(R.string.vip_order_failed);
					}

					@Override
					public void onException(ApiResult result) {
						page.dismissProgress();
						page.showToastRes(R.string.vip_order_failed);
					}

					@Override
					public void onResult(ApiResult result) {
						Message message = new Message();
						message.what = 101;
						message.obj = result;
						page.dispatchMessage(message);
					}

					@Override
					public void onBusinessResult(ApiResult result) {
						Message message = new Message();
						message.what = 101;
						message.obj = result;
						page.dispatchMessage(message);
					}

				});
	}
}
