/*
 * A paged, pull-to-refresh list of a user's songs inside PersonInfoActivity, whose userInfo
 * supplies the uid and whose commentRequestCode is used when playing. Replies come back through
 * dispatchMessage to handleMessage by code: 101 and 103 replace the list, 102 appends a page, and
 * 104 removes deleted songs. Pages hold 16 songs, and a shorter page turns off the list's hasMore.
 * With long-click enabled, a long press enters edit mode: taps then toggle selection and a popup
 * offers select-all and delete; back or a click on clickArea leaves edit mode.
 */
package com.hd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.net.http.ApiResult;
import com.hd.adapter.SongAdapter;
import com.hd.model.ApiResponse;
import com.hd.model.SongInfo;
import com.hd.model.SongList;
import com.hd.api.ApiClient;
import com.hd.net.ApiListener;
import com.hd.chat.image.ResultChecker;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.OrgAudioActivity;
import com.hd.wiwi.PersonInfoActivity;
import com.hd.wiwi.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SongListPage extends BaseListPage implements View.OnClickListener {

	MViewPager viewPager;

	Activity activity;
	LinearLayout rootView;
	SongAdapter adapter;
	/**
	 * Zero-based page index: it goes up before a load-more request and back down when that request
	 * fails, so it stays on the last page actually loaded.
	 */
	int pageNum = 0;
	/**
	 * Created in initViews and passed to SongAdapter; the tap handler and collectSelectedIds read
	 * it directly.
	 */
	List items = null;

	/**
	 * loadFirstPage only sends a request while this is true, so repeated calls fetch the first
	 * page once.
	 */
	public boolean firstLoad = true;
	private MyListView listView;
	SimplePopup popup;
	SelectAllPopup selectAllPopup;
	boolean editing = false;
	public static String pageName = "SongPage";
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Outside edit mode a tap plays the songs from this one (1-based); a comment there
			// returns 1003, which reloads this page.
			if (editing) {
				// Header rows are subtracted to get the adapter index: with one header, position 1
				// toggles item 0.
				adapter.changeSelected(position - listView.getHeaderViewsCount());
			} else {
				Intent intent = new Intent(activity, OrgAudioActivity.class);
				intent.putExtra("ext_normal", (Serializable) items);
				// Example: with one header, tapping position 3 sends 3 - 1 + 1 = 3, the third
				// song.
				intent.putExtra("ext_normal2", position - listView.getHeaderViewsCount() + 1);
				intent.putExtra("ext_normal3", ((PersonInfoActivity) activity).userInfo);
				activity.startActivityForResult(intent, ((PersonInfoActivity) activity).commentRequestCode);
			}
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only a long press outside edit mode starts editing and pre-selects the pressed row;
			// during editing long presses do nothing.
			if (!editing) {
				editing = true;
				adapter.changeSelected(position - listView.getHeaderViewsCount());
				selectAllPopup.showPopup(view);
			}
			return false;
		}
	};

	private boolean longClickEnabled = false;

	public SongListPage(MViewPager viewPager, boolean longClickEnabled) {
		this.viewPager = viewPager;
		this.longClickEnabled = longClickEnabled;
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
		// Both popups send their clicks to this page's onClick, which tells them apart by view id.
		popup = new SimplePopup(activity);
		popup.setClickListener(this);
		selectAllPopup = new SelectAllPopup(activity);
		selectAllPopup.setSelectAllClickListener(this);
		selectAllPopup.setDeleteClickListener(this);

		items = new ArrayList();
		listView = (MyListView) rootView
				.findViewById(R.id.page_song_layout_listview);
		listView.setOnItemClickListener(itemClickListener);
		if (longClickEnabled)
			listView.setOnItemLongClickListener(itemLongClickListener);
		if (adapter == null)
			adapter = new SongAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setonHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(MyListView view) {
				showProgress(activity, R.string.loading, false, null);
				// A refresh always restarts at page 0, and its reply (code 101) replaces the
				// adapter's items.
				pageNum = 0;
				// The host activity must be a PersonInfoActivity; the cast fails for any other
				// activity.
				ApiClient.loadSongs(((PersonInfoActivity) activity).userInfo.uid, pageNum, 16,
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
				// Example: after pages 0 and 1, the request asks for page 2; a failure sets
				// pageNum back to 1, so the next pull asks for page 2 again.
				pageNum++;
				ApiClient.loadSongs(((PersonInfoActivity) activity).userInfo.uid, pageNum, 16,
						new ApiListener() {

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
		case 104:
			handleDeleteResult((ApiResult) message.obj);
			break;
		}
	}

	private void handleRefreshResult(ApiResult result) {
		this.listView.onHeaderRefreshComplete();
		if (result.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				SongList songList = new SongList(response.getData());
				// A page under 16 items marks the end. Example: 10 songs set hasMore to false and
				// still replace the list; 0 songs only show the no-more toast and keep the current
				// list. If items is null, the check is skipped and setItems still runs.
				if (songList.items != null
						&& songList.items.size() < 16) {
					this.listView.hasMore = false;
					if (songList.items.size() <= 0) {
						showToastRes(R.string.no_more_song);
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
				SongList songList = new SongList(response.getData());
				if (songList.items != null
						&& songList.items.size() < 16) {
					this.listView.hasMore = false;
					if (songList.items.size() <= 0) {
						showToastRes(R.string.no_more_song);
						return;
					}
				}
				// Appended after the songs already shown; refreshes use setItems instead.
				adapter.addItems(songList.items);
			} else {
				showToast(response.message);
				// Server refusals and transport failures roll pageNum back, just as the callback
				// failures do; an empty page does not.
				pageNum--;
			}
		} else {
			showToastRes(R.string.network_failure);
			pageNum--;
		}
	}

	private void handleDeleteResult(ApiResult result) {
		if (result.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				// Selected rows are removed locally with no reload; edit mode and its popup stay
				// as they are.
				adapter.removeSelected();
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.network_failure);
		}
	}

	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Returns false when back only closed edit mode, and true otherwise, leaving the key to
		// the caller.
		if (this.editing && keyCode == KeyEvent.KEYCODE_BACK) {
			dismissPopups();
			return false;
		}
		return true;
	}

	/**
	 * 判断是否加载第一页
	 * 
	 */
	public void loadFirstPage() {
		if (firstLoad) {
			firstLoad = false;
			PersonInfoActivity parent = (PersonInfoActivity) activity;
			int mUserId = parent.userInfo.uid;
			pageNum = 0;
			// Requests page 0 with no progress or header spinner; failures only toast, and since
			// firstLoad is already false, only a header refresh loads the list after that.
			ApiClient.loadSongs(mUserId, 0, 16, new ApiListener() {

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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clickArea:
			dismissPopups();
			break;
		case R.id.page_selectall_popup_selectall:
			// The popup's current state decides: if all were selected, everything is unselected,
			// otherwise everything is selected.
			boolean allSelected = selectAllPopup.isAllSelected();
			selectAllPopup.setAllSelected(!allSelected);
			if (allSelected)
				adapter.unselectAll();
			else
				adapter.selectAll();
			break;
		case R.id.page_selectall_popup_delete:
			showProgress(activity, R.string.deleting, true, null);
			// Selected ids are sent as one comma-joined string; songs 5 and 9 give "5,9".
			ApiClient.deleteSongs(collectSelectedIds(),
					MvApplication.getInstance().getUserInfo().uid,
					MvApplication.getInstance().getUserInfo().authKey, new ApiListener() {

						@Override
						public void onNetworkFailure(IOException e) {
							dismissProgress();
							showToastRes(R.string.network_failure);
						}

						@Override
						public void onFailure(ApiResult result) {
							dismissProgress();
							showToastRes(R.string.network_failure);
						}

						@Override
						public void onException(ApiResult result) {
							dismissProgress();
							showToastRes(R.string.network_failure);
						}

						@Override
						public void onResult(ApiResult result) {
							Message message = new Message();
							message.what = 104;
							message.obj = result;
							dispatchMessage(message);
						}

						@Override
						public void onBusinessResult(ApiResult result) {
							Message message = new Message();
							message.what = 104;
							message.obj = result;
							dispatchMessage(message);
						}
					});
			break;
		}
	}

	private String collectSelectedIds() {
		StringBuffer buffer = new StringBuffer();
		List<SongInfo> itemList = (List<SongInfo>) items;
		for (SongInfo item : itemList) {
			if (item.selected)
				buffer.append(item.id + ",");
		}
		// Returns early when nothing is selected, since cutting the last character of an empty
		// buffer would mean substring(0, -1), which throws.
		if (buffer.length() == 0)
			return "";
		// 去掉末尾多余的逗号
		return buffer.toString().substring(0,
				buffer.length() - 1);
	}

	/**
	 * Fully resets edit state: closes both popups if shown, clears the flag, unselects every row
	 * and tells the adapter to leave edit mode.
	 */
	private void dismissPopups() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
		if (selectAllPopup != null && selectAllPopup.isShowing())
			selectAllPopup.dismiss();
		editing = false;
		adapter.unselectAll();
		adapter.exitEditMode();
	}
}
