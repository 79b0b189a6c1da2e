/*
 * Reads the product through the ProductClickListener it wraps and the session user's id and token
 * from the application. It then hands the buy result to the adapter's handler as message 0.
 */
package com.hd.adapter;

import android.view.View;

import com.hd.api.ApiClient;
import com.hd.model.UserInfo;
import com.hd.wiwi.CallSystem;
import com.hd.wiwi.MvApplication;
import com.net.http.ApiResult;

/** The confirmed purchase: buys the tapped product and posts the result to the adapter's handler. */
class ConfirmPurchaseListener implements View.OnClickListener {
	final ProductClickListener l;

	ConfirmPurchaseListener(ProductClickListener l) {
		this.l = l;
	}

	@Override
	public void onClick(View v) {
		UserInfo user = MvApplication.getInstance().getUserInfo();
		ApiClient.buyProduct(user.userId, user.token, l.item.id, new CallSystem<Object>() {
			@Override
			protected void doProcess(int index, ApiResult result) {
				l.adapter.handler.obtainMessage(0, result).sendToTarget();
			}

			@Override
			protected void doFailed() {
				// A failure is reported through the same path, as a result with code -1 and no
				// data.
				doProcess(1, new ApiResult(-1, null));
			}
		});
	}
}
