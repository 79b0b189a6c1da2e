/*
 * Shows a user's photos in a grid, with first-page loading, appended pages, multi-selection and
 * deletion. loadPhotos requests page 0 of 16 items for the user of the hosting PersonInfoActivity.
 * Replies come in through handleMessage: what 103 fills the grid, 102 appends a page and 104
 * removes deleted items. A reply with fewer than 16 items counts as the last page and removes the
 * scroll view's touch listener. The SelectAllPopup buttons and the SimplePopup click area all
 * report to this object's onClick, and hideMenus closes both popups and clears the selection.
 */
package com.hd.view;

import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.net.http.ApiResult;
import com.hd.adapter.ItemListAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.Album;
import com.hd.model.AlbumListResponse;
import com.hd.model.ApiResponse;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.PersonInfoActivity;
import com.hd.wiwi.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoPageView extends BaseListPage implements OnClickListener {
	public static String pageName = "PhotoPage";
	Activity activity;
	public ItemListAdapter photoAdapter;
	private RelativeLayout rootLayout;
	SimplePopup sharePopup;
	SelectAllPopup selectPopup;
	/**
	 * Gate for loadPhotos. It is cleared before the request is sent, so a second call does nothing
	 * until it is set true again.
	 */
	public boolean hasMore;
	List photos;
	/**
	 * Page number of the latest request; handleMorePhotos steps it back by one when that request
	 * fails.
	 */
	int pageIndex = 0;
	private MyGridView photoGrid;
	ScrollView scrollView;
	boolean inSelectMode;
	LinearLayout loadingLayout;
	MViewPager pager;
	private boolean canLongPress;

	private AdapterView.OnItemLongClickListener itemLongClickListener = new PhotoItemLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new PhotoItemClickListener(this);

	public PhotoPageView(MViewPager mViewPager, boolean canLongPress) {
		hasMore = true;
		inSelectMode = false;
		pager = mViewPager;
		this.canLongPress = canLongPress;
	}

	private void handlePhotoList(ApiResult ar) {
		if (ar.code == ApiResult.OK) {
			ApiResponse apiResponse = (ApiResponse) ar.data;
			if (ResultChecker.isResponseOk(apiResponse)) {
				List albums = new AlbumListResponse(apiResponse.getData()).albums;
				// Example: 10 albums removes the touch listener and shows 10. 0 albums also
				// removes it, but shows the no-photos toast and keeps the grid as it was. 16
				// albums keeps the listener.
				if ((albums != null) && (albums.size() < 16)) {
					scrollView.setOnTouchListener(null);
					if (albums.size() <= 0) {
						showToastRes(R.string.no_photos);
						return;
					}
				}
				photoAdapter.setItems(albums);
			} else {
				showToast(apiResponse.message);
			}
		} else {
			showToastRes(R.string.network_failure);
		}
	}

	private void handleMorePhotos(ApiResult ar) {
		// The loading row is hidden first, whatever the outcome.
		loadingLayout.setVisibility(View.GONE);
		if (ar.code == ApiResult.OK) {
			ApiResponse apiResponse = (ApiResponse) ar.data;
			if (ResultChecker.isResponseOk(apiResponse)) {
				List albums = new AlbumListResponse(apiResponse.getData()).albums;
				if ((albums != null) && (albums.size() < 16)) {
					scrollView.setOnTouchListener(null);
					// A short page is still appended after the no-more toast.
					showToastRes(R.string.no_more_photos);
				}
				photoAdapter.appendItems(albums);
			} else {
				showToast(apiResponse.message);
				// Undo the page step so the failed page does not count as loaded.
				pageIndex--;
			}
		} else {
			showToastRes(R.string.network_failure);
			pageIndex--;
		}
	}

	private void handleClearResult(ApiResult ar) {
		loadingLayout.setVisibility(View.GONE);
		if (ar.code == ApiResult.OK) {
			ApiResponse apiResponse = (ApiResponse) ar.data;
			// Selected items are removed only on success; on failure they stay selected.
			if (ResultChecker.isResponseOk(apiResponse))
				photoAdapter.removeSelected();
			else{
				showToast(apiResponse.message);
			}
		} else {
			showToastRes(R.string.network_failure);
		}
	}

	/**
	 * Joins the selected ids with commas and cuts the trailing one; ids 5 and 9 give "5,9", none
	 * gives "".
	 */
	private String buildSelectedIds() {
		StringBuffer idsBuffer = new StringBuffer();
		// Reads the selected flags from the photos list given to the adapter; the cast assumes it
		// holds Album objects.
		for (Album album : (List<Album>) photos) {
			if (album.selected) {
				idsBuffer.append(album.id + ",");
			}
		}
		return idsBuffer.length() == 0 ? "" : idsBuffer.substring(0, idsBuffer.length() - 1);
	}

	private void hideMenus() {
		if ((sharePopup != null) && (sharePopup.isShowing())) {
			sharePopup.dismiss();
		}
		if ((selectPopup != null) && (selectPopup.isShowing())) {
			selectPopup.dismiss();
		}
		// Also leaves select mode and clears every selection, so the next selection starts empty.
		inSelectMode = false;
		photoAdapter.deselectAll();
	}
	
	public View createView(Activity activity){
		this.activity = activity;
		this.rootLayout = (RelativeLayout) LayoutInflater.from(this.activity)
				.inflate(R.layout.page_photo, null);
		// No request is made here; loading starts through loadFirstPage.
		initViews();
		return rootLayout;
	}

	@Override
	protected void initViews() {
		// This page listens to the share popup's click area and to both SelectAllPopup buttons;
		// onClick tells them apart by view id.
		sharePopup = new SimplePopup(activity);
		sharePopup.setClickListener(this);

		selectPopup = new SelectAllPopup(activity);
		selectPopup.setSelectAllClickListener(this);
		selectPopup.setDeleteClickListener(this);

		scrollView = ((ScrollView) rootLayout.findViewById(R.id.scrollView));
		loadingLayout = ((LinearLayout) rootLayout
				.findViewById(R.id.loadingLayout));
		photos = new ArrayList();

		photoGrid = ((MyGridView) rootLayout.findViewById(R.id.photoGrid));
		photoGrid.setOnItemClickListener(itemClickListener);
		if (canLongPress) {
			photoGrid.setOnItemLongClickListener(itemLongClickListener);
		}
		if (photoAdapter == null)
			photoAdapter = new ItemListAdapter(activity, photos);
		photoGrid.setAdapter(photoAdapter);

		scrollView.setOnTouchListener(new PhotoScrollTouchListener(this));
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Hides the loading indicator before dispatching, for every message code.
		dismissLoading();
		switch (msg.what) {
		case 103: {
			handlePhotoList((ApiResult)msg.obj);
			break;
		}
		case 102: {
			handleMorePhotos((ApiResult)msg.obj);
			break;
		}
		case 104: {
			handleClearResult((ApiResult)msg.obj);
			break;
		}
		default:
			break;
		}
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// In select mode, back closes the menus and returns false; every
		// other case returns true.
		if ((inSelectMode == true) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			hideMenus();
			return false;
		}
		return true;
	}

	public void loadPhotos() {
		if (hasMore) {
			hasMore = false;
			// Assumes the hosting activity is a PersonInfoActivity; any other activity makes this
			// cast fail.
			int uid = ((PersonInfoActivity) activity).userInfo.id;
			pageIndex = 0;
			ApiClient.getPhotos(uid, pageIndex, 16, 0, new PhotoListCallback(this));
		}
	}

	/** The photos are this page's first page. */
	@Override
	public void loadFirstPage() {
		loadPhotos();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.page_selectall_popup_delete: {
			showLoading(activity, R.string.please_wait, true, null);
			// The id list is built from the selection at the moment delete is tapped.
			ApiClient.deletePhotos(buildSelectedIds(), MvApplication.getInstance().getUserInfo().id,
					MvApplication.getInstance().getUserInfo().token, new PhotoDeleteCallback(this));
			break;
		}
		case R.id.page_selectall_popup_selectall: {
			// The popup's tag holds the current state. When it is false, a tap sets it true and
			// selects every item; the next tap sets it false and clears them.
			boolean selectAll = selectPopup.isAllSelected();
			selectPopup.setAllSelected(!selectAll);
			if (selectAll == false) {
				photoAdapter.selectAll();
			} else {
				photoAdapter.deselectAll();
			}
			break;
		}
		case R.id.clickArea: {
			hideMenus();
			break;
		}
		default:
			break;
		}
	}
}
