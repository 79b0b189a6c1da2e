/*
 * Shows a room's rank list in a popup view: setSource stores the PlayItem and requests rank page 1
 * for the room owner's uid. Every API callback is turned into a Message for a Handler on the main
 * looper, so the list and adapter are only changed on the UI thread whatever thread the callbacks
 * arrive on. Code 101 carries a result to parse; -1 only ends the request. Tapping a user sends
 * the uid in a local broadcast for home_userclick_action.
 */
package com.hd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.net.http.ApiResult;
import com.hd.adapter.RankAdapter;
import com.hd.model.ApiResponse;
import com.hd.model.PlayItem;
import com.hd.model.RankList;
import com.hd.api.ApiClient;
import com.hd.net.ApiListener;
import com.hd.chat.image.ResultChecker;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;
import com.hd.wiwi.Resource;

import java.io.IOException;
import java.util.ArrayList;

public class ItemListView {

	public LinearLayout rootView;

	private ListView listView;
	private RankAdapter adapter;
	/**
	 * Shared with the adapter by reference: it is cleared and refilled in place, so the adapter
	 * keeps seeing the current list.
	 */
	private ArrayList items;
	private PlayItem source;
	private LayoutInflater inflater;

	public ItemListView(Context context) {
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		this.inflater = LayoutInflater.from(context);

		rootView = (LinearLayout) inflater.inflate(R.layout.popup_grid, null);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView = (ListView) rootView.findViewById(R.id.popup_gridview);
		items = new ArrayList();
		adapter = new RankAdapter(context, items);
		listView.setAdapter(adapter);
		adapter.setListener(new RankAdapter.RankListener() {

			@Override
			public void userClick(int uid) {
				// A local broadcast stays inside this app's process; receivers read the int extra
				// "uid".
				Intent intent = new Intent(Resource.home_userclick_action);
				intent.putExtra("uid", uid);
				LocalBroadcastManager.getInstance(MvApplication.getInstance())
						.sendBroadcast(intent);
			}
		});
	}

	/**
	 * Must be called before any load, since loadItems reads source.room.uid; a call while a
	 * request is pending stores the new source but sends no new request.
	 */
	public void setSource(PlayItem item) {
		source = item;
		loadItems();
	}

	/**
	 * Blocks overlapping requests. It is cleared when the reply or the failure (-1) is handled.
	 */
	boolean loading = false;

	private void loadItems() {
		if (loading == false) {
			loading = true;
			ApiClient.loadRankList(1, source.room.uid,
					new ApiListener() {

						@Override
						public void onNetworkFailure(IOException e) {
							Message message = new Message();
							// Posted as -1, which only clears loading.
							message.what = -1;
							handler.sendMessage(message);
						}

						@Override
						public void onFailure(ApiResult result) {
							onNetworkFailure(null);
						}

						@Override
						public void onException(ApiResult result) {
							onNetworkFailure(null);
						}

						@Override
						public void onResult(ApiResult result) {
							Message message = new Message();
							message.what = 101;
							message.obj = result;
							handler.sendMessage(message);
						}

						@Override
						public void onBusinessResult(ApiResult result) {
							Message message = new Message();
							message.what = 101;
							message.obj = result;
							handler.sendMessage(message);
						}
					});
		}
	}

	/**
	 * Created with the main looper, so handleMessage runs on the UI thread even when a callback
	 * posts from elsewhere.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleItemsResult(msg);
		}
	};

	/**
	 * 处理loadItems的结果
	 */
	private void handleItemsResult(Message msg) {
		// Cleared first for every message code, so a failed or refused reply still lets the next
		// setSource send a request.
		loading = false;
		if (msg.what == 101) {
			ApiResult result = (ApiResult) msg.obj;
			// Both the transport result and the server's response must succeed; otherwise the
			// items already shown are left unchanged.
			if (ResultChecker.isSuccess(result)) {
				ApiResponse response = (ApiResponse) result.data;
				if (ResultChecker.isSuccess(response)) {
					RankList rankList = new RankList(
							response.getData());
					items.clear();
					items.addAll(rankList.items);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
