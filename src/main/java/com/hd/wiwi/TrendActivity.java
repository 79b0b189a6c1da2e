/*
 * Loads one page of up to 100 trends on create and fills a plain text list with their content,
 * keeping the Trend objects in a parallel list. The reply comes back as message 101 through
 * HostCallback. A tap uses the row position to take the matching Trend and sends it, with the
 * viewed user, to OrgTrendActivity.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.Trend;
import com.hd.model.UserInfo;
import com.net.http.ApiResult;

/**
 * A user's trends ("user_trend", of type "data_type") from getTrends; a row opens the trend in
 * OrgTrendActivity.
 */
public class TrendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private UserInfo user;
	private final List<Trend> trends = new ArrayList<Trend>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_trend);
		// The viewed user: its userId goes with the request, and it is passed on with every trend
		// that is opened.
		user = (UserInfo) getIntent().getSerializableExtra("user_trend");
		initTitleBar();
		titleText.setText(R.string.trend_title);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.trend_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		showLoading(R.string.loading_data, true, null);
		// Asks for page 1 with a page size of 100, so at most 100 trends show; this screen loads
		// no further pages.
		ApiClient.getTrends(user.userId, 1, 100, getIntent().getIntExtra("data_type", 0), new HostCallback(this, 101));
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what != 101) {
			return;
		}
		dismissLoading();
		ApiResult result = (ApiResult) msg.obj;
		if (!ResultChecker.isOk(result)) {
			showToast(R.string.http_error);
			return;
		}
		ApiResponse resp = (ApiResponse) result.data;
		if (!ResultChecker.isSuccess(resp)) {
			showToast(resp.message);
			return;
		}
		JSONArray items = resp.getData().optJSONArray("items");
		// A missing items array counts as no rows, which leads to the no_trend toast.
		for (int i = 0; items != null && i < items.length(); i++) {
			Trend trend = new Trend(items.optJSONObject(i));
			// Both lists grow together, so an adapter position is also an index into trends.
			trends.add(trend);
			adapter.add(trend.content);
		}
		if (trends.isEmpty()) {
			showToast(R.string.no_trend);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OrgTrendActivity.class);
		intent.putExtra("ext_normal", trends.get(position));
		intent.putExtra("ext_normal2", user);
		startActivity(intent);
	}
}
