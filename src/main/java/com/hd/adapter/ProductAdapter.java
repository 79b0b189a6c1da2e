/*
 * Shows purchasable Product rows, each with icon, name, price and a buy button whose
 * ProductClickListener gets this adapter and the row's product. The adapter keeps the context, the
 * list it was built on and a progressDialog field that the click path fills in. handleResponse
 * turns a purchase result into a toast and, on success, updates the app-wide UserInfo coin total.
 * The handler field is a PurchaseHandler bound to this adapter.
 */
package com.hd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ResultChecker;
import com.hd.chat.image.ToastUtil;
import com.hd.dialog.ActionDialog;
import com.hd.model.ApiResponse;
import com.hd.model.Product;
import com.hd.model.UserInfo;
import com.hd.util.StringUtil;
import com.hd.wiwi.MvApplication;

import java.util.List;

import org.json.JSONException;
import com.hd.wiwi.R;

public class ProductAdapter extends ArrayAdapter {

	ActionDialog progressDialog;
	Handler handler = new PurchaseHandler(this);
	private List items;
	Context context;

	public ProductAdapter(Context context, List products) {
		super(context, 0, products);
		this.context = context;
		items = products;
	}

	/**
	 * Two checks run in turn: first the outer result, then the ApiResponse inside it, and only
	 * when both pass is the total rewritten. Example: usercoins 120 and userdian 30 give
	 * totalCoins 150. If either key is missing, the JSONException is printed and totalCoins keeps
	 * its old value, though the success toast has already been shown.
	 */
	void handleResponse(com.net.http.ApiResult result) {
		if (ResultChecker.isSuccess(result)) {
			ApiResponse r = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(r)) {
				ToastUtil.show(R.string.buy_success);
				try {
					UserInfo userinfo = MvApplication.getInstance().getUserInfo();
					int usercoin = r.getData().getInt("usercoins");
					int userdian = r.getData().getInt("userdian");
					userinfo.totalCoins = usercoin + userdian;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(r.message);
			}
		} else {
			ToastUtil.show(R.string.buy_failed);
		}
	}

	public void setItems(List l) {
		// items is the same list passed to super, so clearing and refilling it changes what
		// ArrayAdapter's getCount and getItem return.
		items.clear();
		items.addAll(l);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Product item = (Product) getItem(position);
		ProductViewHolder holder = null;
		if (convertView == null) {
			holder = new ProductViewHolder(this);
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_product, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.product_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.product_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.product_price);
			holder.buyButton = (Button) convertView.findViewById(R.id.product_buy);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		// The placeholder is set explicitly so a recycled row does not keep the icon of its
		// previous product when the new one has no URL.
		if (StringUtil.isEmpty(item.iconUrl)) {
			holder.iconView.setImageResource(R.drawable.product_placeholder);
		} else {
			ImageLoaderUtil.display(item.iconUrl, holder.iconView,
					ImageLoaderUtil.iconOptions);
		}
		holder.titleView.setText(item.name);
		holder.priceView.setText(item.price + context.getString(R.string.price_unit));
		// The listener is replaced on each bind so the button always buys the product the row now
		// shows.
		holder.buyButton.setOnClickListener(new ProductClickListener(this, item));
		return convertView;
	}

}
