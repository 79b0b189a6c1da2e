package com.hd.view;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.hd.adapter.ProductAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker2;
import com.hd.model.ApiResponse;
import com.hd.model.Product;
import com.hd.net.ApiListener;
import com.hd.wiwi.R;
import com.net.http.ApiResult;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The mall's product page: a grid of the products from the backend, each with its buy button.
 */
public class GridPageHolder extends BaseListPage implements ApiListener {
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
		adapter = new ProductAdapter(activity, new ArrayList());
		((GridView) root.findViewById(R.id.main_grid)).setAdapter(adapter);
		ApiClient.getProducts(this);
		return root;
	}

	@Override
	public void handleMessage(Message msg) {
		ApiResult result = (ApiResult) msg.obj;
		if (!ResultChecker2.isResultOk(result)) {
			showToastRes(R.string.requestfail);
			return;
		}
		ApiResponse rsp = (ApiResponse) result.data;
		if (!ResultChecker2.isResponseOk(rsp)) {
			showToast(rsp.message);
			return;
		}
		JSONArray array = rsp.getData().optJSONArray("list");
		List products = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			products.add(new Product(array.optJSONObject(i)));
		}
		adapter.setItems(products);
	}

	private void post(ApiResult result) {
		Message msg = new Message();
		msg.obj = result;
		dispatchMessage(msg);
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
