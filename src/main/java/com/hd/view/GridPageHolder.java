/*
 * Builds the product grid page, starts the product request at once, and fills the adapter when the
 * reply comes back through handleMessage on the main thread. A failed request shows a generic
 * toast and a rejected response shows the server's message. Otherwise each entry of the response's
 * list becomes a Product.
 */
package com.hd.view;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.hd.adapter.ProductAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.Product;
import com.hd.wiwi.HostCallback;
import com.hd.wiwi.R;
import com.net.http.ApiResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall's product page: a grid of the products from the backend, each with its buy button.
 */
public class GridPageHolder extends BaseListPage {
	MViewPager pager;
	Activity activity;
	ProductAdapter adapter;

	public GridPageHolder(MViewPager pager) {
		this.pager = pager;
	}

	@Override
	public View createView(Activity activity) {
		this.activity = activity;
		View root = LayoutInflater.from(activity).inflate(R.layout.main_product_grid, null);
		// Created empty before the request goes out, so the reply always has an adapter to fill.
		adapter = new ProductAdapter(activity, new ArrayList());
		((GridView) root.findViewById(R.id.main_grid)).setAdapter(adapter);
		ApiClient.getProducts(new HostCallback(this, 0));
		return root;
	}

	@Override
	public void handleMessage(Message msg) {
		ApiResult result = (ApiResult) msg.obj;
		if (!ResultChecker.isResultOk(result)) {
			showToastRes(R.string.requestfail);
			return;
		}
		ApiResponse rsp = (ApiResponse) result.data;
		if (!ResultChecker.isResponseOk(rsp)) {
			showToast(rsp.message);
			return;
		}
		JSONArray array = rsp.getData().optJSONArray("list");
		List products = new ArrayList();
		// A missing list yields no products, so an empty list is passed to the adapter.
		for (int i = 0; array != null && i < array.length(); i++) {
			products.add(new Product(array.optJSONObject(i)));
		}
		adapter.setItems(products);
	}
}
