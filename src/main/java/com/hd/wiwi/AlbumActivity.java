/*
 * Shows a user's photo album in a pull-to-refresh grid and, when the album belongs to the
 * logged-in user, lets them add photos. onCreate reads the owner from the user_album extra, builds
 * the views and labels, and requests the album. Responses are handled in handleMessage by message
 * code: 103 replaces the list, 102 appends the next page, and 1003 handles an upload result. New
 * photos come from the camera (request 3) or the gallery (request 1) and are uploaded with
 * FileUploadTask. The albums field is the list that these result paths update and then hand to the
 * adapter.
 */
package com.hd.wiwi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.net.http.ApiResult;
import com.hd.config.StoragePaths;
import com.hd.adapter.AlbumAdapter;
import com.hd.chat.image.ResultChecker;
import com.hd.model.Album;
import com.hd.model.AlbumListResponse;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.FileUploadTask;
import com.hd.util.ScreenUtils;
import com.hd.util.StringUtil;
import com.hd.view.ActionSheetPopup;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshGridView albumGrid;
	private AlbumAdapter albumAdapter;
	private UserInfo owner;
	/**
	 * Last page loaded. It is set to 1 after a non-empty first load and increased by each
	 * non-empty load-more, which requests page + 1.
	 */
	private int page = 0;
	private boolean isSelf;
	/**
	 * List behind the adapter; the refresh, load-more and upload results each update or replace it
	 * before calling setData.
	 */
	List albums = null;
	private ILoadingLayout refreshHeader, loadMoreFooter;
	/**
	 * Remembers whether the pending load was a refresh. It only decides which toast
	 * handleAlbumList shows for an empty album.
	 */
	private boolean refreshing = false;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Timestamp name set each time the add sheet opens. The camera result rebuilds the same
	 * IMAGE_DIR/photoName.png path from it, so it must not change in between.
	 */
	private String photoName;
	private ActionSheetPopup photoPopup;

	private void initViews() {
		titleText.setText("相册");
		// Only the owner gets the 25 x 25 dp add button, placed 10 dp from the right edge.
		if (isSelf) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			params.width = ScreenUtils.dip2px(this, 25);
			params.height = ScreenUtils.dip2px(this, 25);
			params.setMargins(0, 0, ScreenUtils.dip2px(this, 10), 0);
			rightButton.setLayoutParams(params);
			rightButton.setBackgroundResource(R.drawable.btn_album_add);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}

		albums = new ArrayList();
		albumGrid = (PullToRefreshGridView) findViewById(R.id.albumGrid);
		albumGrid.setOnItemClickListener(itemClickListener);
		// Reuses an existing adapter instead of replacing it.
		if (null == albumAdapter)
			albumAdapter = new AlbumAdapter(this, albums);
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnRefreshListener(new RefreshListener(this));
	}

	void takePhoto(int requestCode) {
		dismissPhotoPopup();
		Intent takePhoto = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File tempFile = new File(StoragePaths.IMAGE_DIR + "/" + photoName
				+ ".png");
		if (!tempFile.getParentFile().exists()) {
			try {
				tempFile.getParentFile().mkdirs();
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(takePhoto, requestCode);
	}

	private void uploadPhoto(File file, boolean camera) {
		showLoading(R.string.uploading, false, null);
		new FileUploadTask(
				getString(R.string.api_base_url) + "index.php?action=UpPhotos",
				new AlbumUploadCallback(this, camera, file))
				.execute(file);
	}

	/**
	 * Always asks for the first page of 48 photos, whatever the page field holds. The flag is
	 * stored for handleAlbumList to read when the response arrives.
	 */
	void loadAlbum(boolean refreshing) {
		this.refreshing = refreshing;
		ApiClient.getAlbumList(owner.userId, 1, 48, 0,new AlbumListCallback(this));
	}

	private void initRefreshLabels() {
		refreshHeader = albumGrid.getLoadingLayoutProxy(true, false);
		refreshHeader.setPullLabel("下拉刷新");
		refreshHeader.setReleaseLabel("松开刷新");
		refreshHeader.setRefreshingLabel("刷新中...");
		refreshHeader.setLastUpdatedLabel("还未更新");
		loadMoreFooter = albumGrid.getLoadingLayoutProxy(false, true);
		loadMoreFooter.setPullLabel("松开加载更多");
		loadMoreFooter.setReleaseLabel("松开加载更多");
		loadMoreFooter.setRefreshingLabel("加载中...");
	}

	/**
	 * A non-empty list replaces the current items and resets page to 1. An empty list keeps the
	 * current items and only shows a toast, and a null list changes nothing.
	 */
	private void handleAlbumList(ApiResult msg) {
		if (msg.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(response)) {

				List albums = new AlbumListResponse(response.getData()).list;
				if (null != albums) {
					if (albums.size() <= 0) {
						if (refreshing)
							showToastRes(R.string.no_photos);
						else
							showToastRes(R.string.album_empty);
					} else {
						this.page = 1;
						this.albums = albums;
						albumAdapter.setData(albums);
					}
				}
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.network_failure);
		}
	}

	void addPhoto(String url) {
		showLoading(R.string.please_wait, true, null);
		ApiClient.addPhoto(
				MvApplication.getInstance().getUserInfo().userId,
				MvApplication.getInstance().getUserInfo().token, url, new AddPhotoCallback(this));
	}

	/**
	 * Requests the page after the last one loaded, again 48 photos per page.
	 */
	final void loadMore() {
		ApiClient.getAlbumList(owner.userId, page + 1, 48, 0,new MoreCallback(this));
	}

	void pickImage(int requestCode) {
		dismissPhotoPopup();
		Intent getImage = new Intent(Intent.ACTION_PICK, null);
		getImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImage, requestCode);
	}

	/**
	 * page advances only on a non-empty response, so after an empty or failed load the same page
	 * number is requested again.
	 */
	private void handleMoreResult(ApiResult msg) {
		if (msg.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(response)) {
				List albums = new AlbumListResponse(response.getData()).list;
				if (null != albums) {
					if (albums.size() <= 0) {
						showToastRes(R.string.no_more_photos);
					} else {
						page++;
						if (this.albums == null)
							this.albums = new ArrayList();
						this.albums.addAll(albums);
						albumAdapter.setData(this.albums);
					}
				}
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.network_failure);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private void dismissPhotoPopup() {
		if (photoPopup != null && photoPopup.isShowing()) {
			photoPopup.dismiss();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Loading is dismissed for every message, before the switch.
		dismissLoading();
		switch (msg.what) {
		case 1003:
			dismissLoading();
			handleUploadResult((ApiResult) msg.obj);
			break;
		case 103:
			dismissLoading();
			// The refresh indicator stops and the header timestamp updates before parsing, so both
			// change even when the load failed.
			albumGrid.onRefreshComplete();
			this.refreshHeader.setLastUpdatedLabel("最近更新："
					+ dateFormat.format(System.currentTimeMillis()));
			handleAlbumList((ApiResult) msg.obj);
			break;
		case 102:
			albumGrid.onRefreshComplete();
			handleMoreResult((ApiResult) msg.obj);
			break;
		}
	}

	/**
	 * A parsed upload is inserted at index 0 so the newest photo appears first. The list is
	 * created if it was null.
	 */
	protected void handleUploadResult(ApiResult msg) {
		if (ResultChecker.isRequestOk(msg)) {
			ApiResponse response = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(response)) {
				Album alb = new Album(response.getData());
				if (null != alb) {
					showToast(getString(R.string.upload_done));
					if (this.albums == null) {
						this.albums = new ArrayList();
						this.albums.add(alb);
					} else
						this.albums.add(0, alb);
					albumAdapter.setData(this.albums);
				}
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.upload_failed);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Gallery pick: the content URI is resolved to a file path. A non-empty path is uploaded
		// with camera set to false, and any exception cancels the upload.
		case 1:
			if (data != null) {
				try {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };

					Cursor cursor = this.managedQuery(uri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					if (!StringUtil.isEmpty(path))
						uploadPhoto(new File(path), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		// Camera capture: the upload runs only when the camera reported RESULT_OK, using the file
		// rebuilt from photoName.
		case 3:
			String path = StoragePaths.IMAGE_DIR + "/" + photoName
					+ ".png";
			if (resultCode == RESULT_OK && !StringUtil.isEmpty(path))
				uploadPhoto(new File(path), true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPublish:
			// A new timestamp each time the sheet opens keeps captures from overwriting each
			// other.
			photoName = System.currentTimeMillis() + "";
			// The sheet is created on first use and reused afterwards. Its listeners are
			// reattached on each show.
			if (photoPopup == null)
				photoPopup = new ActionSheetPopup(this);
			photoPopup.show(v);
			photoPopup.setFirstClickListener(new TakePhotoListener(this));
			photoPopup.setSecondClickListener(new PickPhotoListener(this));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		owner = (UserInfo) this.getIntent()
				.getSerializableExtra("user_album");
		// The caller must supply user_album, since owner is dereferenced here. isSelf compares the
		// owner's id with the logged-in user's id.
		isSelf = (owner.userId == MvApplication.getInstance().getUserInfo().userId);
		initTitleBar();
		initViews();
		initRefreshLabels();
		showLoading(R.string.please_wait, true, null);
		loadAlbum(true);
	}
}
