/*
 * A paged, pull-to-refresh list of a user's albums. A header refresh reloads page 0, a footer
 * refresh loads the next page of 16, and replies return through dispatchMessage as 101 (replace
 * the list) or 102 (append). isOwn is sent to loadTrends as 1 or 0. Tapping an album whose
 * openType is 0 or 3 broadcasts a request to open its detail view with the album and the page's
 * user; a tap on any other openType is ignored.
 */
package com.hd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.net.http.ApiResult;
import com.hd.adapter.AlbumAdapter;
import com.hd.model.AlbumInfo;
import com.hd.model.AlbumList;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.net.ApiListener;
import com.hd.chat.image.ResultChecker;
import com.hd.wiwi.PersonInfoActivity;
import com.hd.wiwi.R;
import com.hd.wiwi.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrendListPage extends BaseListPage {

	MViewPager viewPager;
	Activity activity;
	// 内容布局
	private LinearLayout rootView;
	private AlbumAdapter adapter;
	int pageNum = 0;
	/**
	 * Created in initViews and passed to AlbumAdapter; item taps index into it directly.
	 */
	List items = null;
	// 显示内容的MyListView
	private MyListView listView;
	// 是否还需要加载第一页
	public boolean firstLoad = true;
	public static String pageName = "TrendPage";
	// 是否当前用户动态列表标志
	private boolean isOwn;

	/**
	 * Supplies the uid for header and footer refreshes and is sent as "personInfo" with album
	 * taps.
	 */
	private UserInfo userInfo;

	public TrendListPage(MViewPager viewPager, UserInfo info, boolean isOwn) {
		this.viewPager = viewPager;
		this.isOwn = isOwn;
		this.userInfo = info;
	}

	public View createView(Activity activity) {
		this.activity = activity;
		rootView = (LinearLayout) LayoutInflater.from(this.activity).inflate(
				R.layout.page_song, null);
		initViews();
		return rootView;
	}

	@Override
	protected void initViews() {
		items = new ArrayList();
		listView = (MyListView) rootView
				.findViewById(R.id.page_song_layout_listview);
		if (adapter == null)
			adapter = new AlbumAdapter(activity,
					items);
		listView.setAdapter(adapter);
		listView.setonHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(MyListView view) {
				showProgress(activity, R.string.loading, false, null);
				// A refresh always restarts at page 0; its reply replaces the adapter's items.
				pageNum = 0;
				ApiClient.loadTrends(userInfo.uid, pageNum, 16, (isOwn) ? 1 : 0,
						new ApiListener() {

							@Override
							public void onNetworkFailure(IOException e) {
								// Refresh failures are handled here rather than in handleMessage,
								// so each one closes the progress and the header spinner itself.
								dismissProgress();
								showToastRes(R.string.network_failure);
								listView.onHeaderRefreshComplete();
							}

							@Override
							public void onFailure(ApiResult result) {
								dismissProgress();
								showToastRes(R.string.network_failure);
								listView.onHeaderRefreshComplete();
							}

							@Override
							public void onException(ApiResult result) {
								dismissProgress();
								showToastRes(R.string.network_failure);
								listView.onHeaderRefreshComplete();
							}

							@Override
							public void onResult(ApiResult result) {
								Message message = new Message();
								message.what = 101;
								message.obj = result;
								dispatchMessage(message);
							}

							@Override
							public void onBusinessResult(ApiResult result) {
								Message message = new Message();
								message.what = 101;
								message.obj = result;
								dispatchMessage(message);
							}
						});
			}
		});
		listView.setonFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(MyListView view) {
				// Example: after pages 0 and 1, this requests page 2; a failure sets pageNum back
				// to 1 so the next pull retries page 2.
				pageNum++;
				ApiClient.loadTrends(userInfo.uid, pageNum, 16, (isOwn) ? 1
						: 0, new ApiListener() {

					@Override
					public void onNetworkFailure(IOException e) {
						--pageNum;
						showToastRes(R.string.network_failure);
						listView.onFooterRefreshComplete();
					}

					@Override
					public void onFailure(ApiResult result) {
						--pageNum;
						showToastRes(R.string.network_failure);
						listView.onFooterRefreshComplete();
					}

					@Override
					public void onException(ApiResult result) {
						--pageNum;
						showToastRes(R.string.network_failure);
						listView.onFooterRefreshComplete();
					}

					@Override
					public void onResult(ApiResult result) {
						Message message = new Message();
						message.what = 102;
						message.obj = result;
						dispatchMessage(message);
					}

					@Override
					public void onBusinessResult(ApiResult result) {
						Message message = new Message();
						message.what = 102;
						message.obj = result;
						dispatchMessage(message);
					}
				});
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on header rows give a negative index and are ignored.
				if (position - ((ListView) parent).getHeaderViewsCount() < 0) {
					return;
				}
				AlbumInfo info = (AlbumInfo) items.get(position - ((ListView) parent).getHeaderViewsCount());
				int opens = info.openType;
				if (opens == 0) {
					Intent intent = new Intent(
							Resource.album_detail_gotoComment);
					intent.putExtra("albumInfo", info);
					intent.putExtra("personInfo", userInfo);
					// The detail intent is not started here: it rides as the "intent" extra of a
					// home_gotoChild_action broadcast with type 10 and the title "专辑", for a
					// receiver to act on.
					Intent actions = new Intent(
							Resource.home_gotoChild_action);
					actions.putExtra("intent", intent);
					actions.putExtra("type", 10);
					actions.putExtra("name", "专辑");
					LocalBroadcastManager.getInstance(activity)
							.sendBroadcast(actions);

				} else if (opens == 3) {
					Intent intent = new Intent(Resource.album_detail_gotoComment);
					intent.putExtra("albumInfo", info);
					intent.putExtra("personInfo", userInfo);
					Intent actions = new Intent(Resource.home_gotoChild_action);
					actions.putExtra("intent", intent);
					actions.putExtra("type", 10);
					actions.putExtra("name", "专辑");
					LocalBroadcastManager.getInstance(activity)
							.sendBroadcast(actions);
				}
			}
		});
	}

	@Override
	public void handleMessage(Message message) {
		// Runs for every code, including load-more replies, which never opened a progress dialog.
		dismissProgress();
		switch (message.what) {
		case 101:
		case 103:
			handleRefreshResult((ApiResult) message.obj);
			break;
		case 102:
			handleLoadMoreResult((ApiResult) message.obj);
			break;
		}
	}

	private void handleRefreshResult(ApiResult result) {
		this.listView.onHeaderRefreshComplete();
		if (result.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				AlbumList songList = new AlbumList(
						response.getData());
				// A page under 16 marks the end. Example: 7 albums set hasMore to false and still
				// replace the list; 0 albums show the no-trend toast and keep the current list.
				if (songList.items != null
						&& songList.items.size() < 16) {
					this.listView.hasMore = false;
					if (songList.items.size() <= 0) {
						showToastRes(R.string.no_trend);
						return;
					}
				}
				adapter.setItems(songList.items);
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.network_failure);
		}
	}

	private void handleLoadMoreResult(ApiResult result) {
		this.listView.onFooterRefreshComplete();
		if (result.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				AlbumList songList = new AlbumList(
						response.getData());
				if (songList.items != null
						&& songList.items.size() < 16) {
					this.listView.hasMore = false;
					if (songList.items.size() <= 0) {
						showToastRes(R.string.no_more_trend);
						return;
					}
				}
				// Appended after the albums already shown.
				adapter.addItems(songList.items);
			} else {
				showToast(response.message);
				// Refusals and transport failures roll pageNum back; an empty page does not.
				pageNum--;
			}
		} else {
			showToastRes(R.string.network_failure);
			pageNum--;
		}
	}

	/**
	 * 判断是否加载第一页
	 */
	public void loadFirstPage() {
		// Runs once: it loads page 0 with the host activity's user uid and a 0 flag, with no
		// progress; failures only toast.
		if (firstLoad) {
			firstLoad = false;
			PersonInfoActivity parent = (PersonInfoActivity) activity;
			int mUserId = parent.userInfo.uid;
			pageNum = 0;
			ApiClient.loadTrends(mUserId, 0, 16, 0,
					new ApiListener() {

						@Override
						public void onNetworkFailure(IOException e) {
							showToastRes(R.string.network_failure);
						}

						@Override
						public void onFailure(ApiResult result) {
							showToastRes(R.string.network_failure);
						}

						@Override
						public void onException(ApiResult result) {
							showToastRes(R.string.network_failure);
						}

						@Override
						public void onResult(ApiResult result) {
							Message message = new Message();
							message.what = 101;
							message.obj = result;
							dispatchMessage(message);
						}

						@Override
						public void onBusinessResult(ApiResult result) {
							Message message = new Message();
							message.what = 101;
							message.obj = result;
							dispatchMessage(message);
						}
					});
		}
	}
}
