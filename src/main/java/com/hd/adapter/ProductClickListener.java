package com.hd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hd.chat.image.StringUtils;
import com.hd.dialog.DialogFactory;
import com.hd.model.Product;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MvApplication;

class ProductClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
	final Product item;

	ProductClickListener(ProductAdapter adapter, Product item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A user without a token is sent to login. This requires the adapter's context to be an
		// Activity.
		if (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().token)) {
			((Activity) (adapter.context)).startActivity(new Intent(
					adapter.context, LoginActivity.class));
		} else {
			// alert before purchasing
				adapter.progressDialog = DialogFactory.createDialog(
						adapter.context, adapter.context.getString(2131427411),
						2131165315, String.format(adapter.context.getString(2131427412),
								item.name), 2131165192, 2130903103,
						new ConfirmPurchaseListener(this), adapter.context.getString(2131427788), null,
						adapter.context.getString(2131427417),
						true, null);
			adapter.progressDialog.show();
		}
	}
}
