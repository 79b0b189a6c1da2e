/*
 * Handles a tap on a product's buy button. With no login token it opens LoginActivity; otherwise
 * it builds and shows a confirmation ActionDialog whose confirm action is a
 * ConfirmPurchaseListener wrapping this listener.
 */
package com.hd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hd.chat.image.StringUtils;
import com.hd.dialog.DialogFactory;
import com.hd.model.Product;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;

class ProductClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
	final Product item;

	ProductClickListener(ProductAdapter adapter, Product item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The adapter's context must be an Activity for the cast in the login branch.
		if (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().token)) {
			((Activity) (adapter.context)).startActivity(new Intent(
					adapter.context, LoginActivity.class));
		} else {
			// alert before purchasing
				adapter.progressDialog = DialogFactory.createDialog(
						adapter.context, adapter.context.getString(R.string.buy_title),
						R.color.text_highlight, String.format(adapter.context.getString(R.string.buy_message),
								item.name), R.color.btn_color, R.layout.dialog_viewstyle,
						new ConfirmPurchaseListener(this), adapter.context.getString(R.string.confirm), null,
						adapter.context.getString(R.string.cancel),
						true, null);
			// The dialog is stored on adapter.progressDialog before it is shown, so the same
			// object is reachable through the adapter. It is cancelable and has no cancel
			// listener.
			adapter.progressDialog.show();
		}
	}
}
