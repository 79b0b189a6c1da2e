/*
 * Shows one ranking list inside a pager page. createView inflates the layout, builds the adapter
 * once and starts a single request: the wealth ranking in mode 1, or the follow ranking for the
 * given category and user in mode 2. handleMessage, on what 100, passes the ApiResult to
 * handleListResult, which picks one list out of the reply by mode and category and pushes it into
 * the adapter.
 */
package com.hd.view;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.net.http.ApiResult;
import com.hd.adapter.RankAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ActivityUtils;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.RankListResponse;
import com.hd.wiwi.R;

import java.util.ArrayList;
import java.util.List;

public class ListPageView extends BaseListPage {
	Activity activity;
	LinearLayout contentView;
	public ListView listView;
	RankAdapter adapter;
	List items;
	MViewPager pager;
	/**
	 * 1 selects the wealth ranking and 2 the follow ranking; any other value sends no request.
	 */
	private int mode;
	/**
	 * In mode 1 this chooses which list to show (1 day, 2 week, 3 month, 4 total); in mode 2 it is
	 * sent with the request.
	 */
	private int category;
	private int userId;

	public ListPageView(MViewPager mViewPager, int category, int mode, int userId) {
		pager = mViewPager;
		this.category = category;
		this.mode = mode;
		this.userId = userId;
	}

	private void handleListResult(ApiResult ar) {
		if (ResultChecker.isResultOk(ar)) {
			ApiResponse apiResponse = (ApiResponse) ar.data;
			if (ResultChecker.isResponseOk(apiResponse)) {
				// Mode 1 with category 3 gives monthRank. A category outside 1 to 4, or a null or
				// empty list, leaves the rows already shown unchanged.
				List items = null;
				if (mode == 1) {
					switch (category) {
					case 1:
						items = new RankListResponse(apiResponse.getData()).dayRank;
						break;

					case 2:
						items = new RankListResponse(apiResponse.getData()).weekRank;
						break;

					case 3:
						items = new RankListResponse(apiResponse.getData()).monthRank;
						break;

					case 4:
						items = new RankListResponse(apiResponse.getData()).totalRank;
						break;
					}

				} else if (mode == 2) {
					items = new RankListResponse(apiResponse.getData()).followRank;
				}
				if ((items != null) && (items.size() > 0)){
					this.adapter.updateItems(items);}
			}else{
				showToast(apiResponse.message);
			}
		} else{
			showToast("fail...");
		}
	}
	
	private void loadData(){
		showLoading(activity, R.string.loading, true, null);
		if (this.mode == 1) {
			// Mode 1 sends neither category nor userId; category is used only afterwards, to pick
			// a list out of the reply.
			ApiClient.getWealthRank(40, new WealthRankCallback(this));
		} else if (this.mode == 2) {
			ApiClient.getFollowRank(this.category, this.userId, new FollowRankCallback(this));
		}
	}
	
	public View createView(Activity activity){
		this.activity = activity;
		this.contentView = (LinearLayout) LayoutInflater.from(this.activity)
				.inflate(R.layout.view_listpage, null);
		initViews();
		// Runs after initViews so the adapter exists before any reply is handled.
		loadData();
		return contentView;
	}


	@Override
	protected void initViews() {
		this.items = new ArrayList();
		this.listView = ((ListView) this.contentView.findViewById(R.id.listView));
		if (this.adapter == null) {
			this.adapter = new RankAdapter(activity, items);
			this.listView.setAdapter(adapter);
			// A row opens that user's profile.
			this.adapter.setListener(new RankAdapter.RankListener() {
				@Override
				public void userClick(int uid) {
					ActivityUtils.openDetail(activity, uid);
				}
			});
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Hides the loading indicator for every message, whatever its code.
		dismissLoading();
		switch (msg.what) {
		case 100: {
			handleListResult((ApiResult)msg.obj);
			break;
		}
		default:
			break;
		}
	}
}
