/*
 * Shows a user's profile space: onCreate works out whose profile to show from the "userID" extra,
 * builds the header, tab row and action sheet, then requests that user's data. When the response
 * reaches onUserInfoResult through handleMessage, it builds the pager pages, whose number depends
 * on userInfo.userType. selectTab and currentTab keep the tab row and the pager in step. Avatar
 * and photo changes run as a chain of started activities (camera, gallery, crop), and
 * onActivityResult routes each result by request code into an upload. photoName is the shared
 * state that ties a camera launch to its later result.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.config.StoragePaths;
import com.hd.adapter.MainPagerAdapter;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ResultChecker;
import com.hd.model.Album;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.BitmapCodec;
import com.hd.util.BitmapConverter;
import com.hd.util.FileUploadTask;
import com.hd.util.ScreenUtils;
import com.hd.util.StringUtil;
import com.hd.view.ActionSheetPopup;
import com.hd.view.MViewPager;
import com.hd.view.PhotoPageView;
import com.hd.view.ProfileView;
import com.hd.view.SongListPage;
import com.hd.view.TrendListPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView avatarView;
	private TextView fansCountText, followCountText, sectionText;
	/**
	 * userId is the profile being viewed; fansCount and followCount are copied from the loaded
	 * profile, and onClick uses them to decide whether the fans and follow list screens open.
	 */
	private int fansCount, followCount, userId;
	public RelativeLayout headerLayout;
	private boolean showFans;
	boolean isSelf;
	/**
	 * cursorOffset is the left inset that centres the cursor image inside one third of the screen
	 * width; despite its name, avatarWidth holds the cursor drawable's intrinsic width.
	 */
	private int avatarWidth, cursorOffset = 0;
	/**
	 * Index of the page shown in the pager; onKeyDown and the publish button branch on it, and
	 * bindListeners makes this tab unclickable at start.
	 */
	int currentTab = 0;
	private TextView tabLabel0, tabLabel1, tabLabel2, tabLabel3;
	private LinearLayout tabLayout0, tabLayout1, tabLayout2, tabLayout3;
	/**
	 * Both lists are filled in tab order by initTabs, so index i in each refers to the same tab
	 * and to pager page i.
	 */
	private List tabLabelList = new ArrayList();
	private List tabLayoutList = new ArrayList();;
	private MViewPager viewPager;
	ProfileView infoPage;
	SongListPage fansPage;
	TrendListPage photoPage;
	PhotoPageView dynamicPage;
	ImageView cursorView;
	List pages;
	public UserInfo userInfo;
	private ActionSheetPopup popupSheet;
	/**
	 * Timestamp string set on each avatar or publish click; openCamera and request codes 3 and 4
	 * rebuild the same PATH_AVATAR/<photoName>.png path from it, so it must stay unchanged between
	 * launching the camera and handling its result.
	 */
	private String photoName;
	LinearLayout overlayLayout;
	/**
	 * Request code for CommentActivity; the result codes handled for it, 1001 to 1003, are the
	 * same numbers btnClick sends as page codes.
	 */
	public final int commentRequestCode = 1000;
	private TrendOpenReceiver trendReceiver = new TrendOpenReceiver(this);

	/**
	 * Reads the bitmap a crop activity returns under the "data" extra when "return-data" was
	 * requested; yields null when there are no extras or no such entry.
	 */
	private Bitmap extractBitmap(Intent data) {
		Bitmap bitmap = null;

		Bundle extras = data.getExtras();
		if (extras != null) {
			bitmap = (Bitmap) extras.getParcelable("data");
		}

		return bitmap;
	}

	private void initViews() {
		initTitleBar();
		headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		fansCountText = (TextView) findViewById(R.id.tv_count1);
		followCountText = (TextView) findViewById(R.id.tv_count2);
		sectionText = (TextView) findViewById(R.id.tv_page_section);
		// 若是主动访问,而非他人页面
		if (isSelf) {
			avatarView.setOnClickListener(this);
			titleText.setText(getString(R.string.myspace));
		} else {
			titleText.setText(getString(R.string.space));
		}
		// 透明层
		overlayLayout = (LinearLayout) findViewById(R.id.iv_overlay);
		// Tapping the overlay goes through onClick, which dismisses the action sheet.
		overlayLayout.setOnClickListener(this);
		// popup sheet
		popupSheet = new ActionSheetPopup(this);
		popupSheet.setOnDismissListener(new DismissHandler(this));

		// initTabs fills tabLabelList and tabLayoutList, which bindListeners walks right after
		// initViews returns.
		initTabs();
		initCursor();
	}

	private void loadUserInfo(int userid) {
		showLoading(R.string.load, true, null);
		// handleMessage hides this loading indicator for every message it receives.
		ApiClient.getUserInfo(userid, new LoadUserCallback(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo);
		Intent registIntent = getIntent();
		// 用于获取被访问的人ID
		userId = registIntent.getIntExtra("userID", 0) == 0 ? MvApplication
				.getInstance().getUserInfo().userId : getIntent().getIntExtra("userID", 0);

		// 是否显示关注,粉丝,喜欢列表
		showFans = registIntent.getBooleanExtra("isShow", false);
		// A missing or zero "userID" extra falls back to the logged-in user's id. For example,
		// with no extra userId equals the user's own id, so isSelf is true and the page shows the
		// "myspace" title and a clickable avatar.
		isSelf = userId == MvApplication.getInstance().getUserInfo().userId;
		initViews();
		bindListeners();
		// Pages are not built here; the profile result leads to initPages, so infoPage, photoPage
		// and the other pages stay null until the profile arrives.
		loadUserInfo(userId);
		// The receiver stays registered for the activity's lifetime and is removed in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(trendReceiver, new IntentFilter(Resource.home_gotoChild_action));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(trendReceiver);
		super.onDestroy();
	}

	private void initTabs() {
		tabLabel0 = (TextView) findViewById(R.id.page_label0);
		tabLabel1 = (TextView) findViewById(R.id.page_label1);
		tabLabel2 = (TextView) findViewById(R.id.page_label2);
		tabLabel3 = (TextView) findViewById(R.id.page_label3);
		tabLabelList.add(tabLabel0);
		tabLabelList.add(tabLabel1);
		tabLabelList.add(tabLabel2);
		tabLabelList.add(tabLabel3);

		tabLayout0 = (LinearLayout) findViewById(R.id.layout_label0);
		tabLayout1 = (LinearLayout) findViewById(R.id.layout_label1);
		tabLayout2 = (LinearLayout) findViewById(R.id.layout_label2);
		tabLayout3 = (LinearLayout) findViewById(R.id.layout_label3);
		tabLayout0.setTag(0);
		tabLayout1.setTag(1);
		tabLayout2.setTag(2);
		tabLayout3.setTag(3);
		tabLayoutList.add(tabLayout0);
		tabLayoutList.add(tabLayout1);
		tabLayoutList.add(tabLayout2);
		tabLayoutList.add(tabLayout3);
		// Tab 0 starts highlighted to match the pager's initial page.
		tabLabel0.setTextColor(getResources().getColor(R.color.topbar));
	}

	/**
	 * Highlights the new tab's label, greys the old one and makes only the current tab
	 * unclickable, so tapping the active tab does nothing; when index equals oldindex, that tab
	 * ends greyed and unclickable.
	 */
	final void selectTab(int index, int oldindex) {
		((TextView) tabLabelList.get(index)).setTextColor(getResources()
				.getColor(R.color.topbar));
		((TextView) tabLabelList.get(oldindex)).setTextColor(getResources()
				.getColor(R.color.hint));
		((View) tabLayoutList.get(oldindex)).setClickable(true);
		((View) tabLayoutList.get(index)).setClickable(false);
	}

	private void uploadAvatar(Bitmap bm) {
		try {
			showLoading(R.string.loading, true, null);
			// The cropped bitmap is turned into bytes, encoded by BitmapCodec and sent with the
			// logged-in user's id and token; any exception is only printed.
			ApiClient.uploadAvatar(MvApplication.getInstance().getUserInfo().userId,
					MvApplication.getInstance().getUserInfo().token,
					BitmapCodec.encode(BitmapConverter.toBytes(bm)),
					new UploadAvatarCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadPhoto(File file) {
		showLoading(R.string.load, true, null);
		// Posts the file to the UpPhotos action under the api_base_url string resource;
		// FileUploadTask runs the upload and reports back through PersonInfoAuthCallback.
		new FileUploadTask(getString(R.string.api_base_url) + "index.php?action=UpPhotos",
				new PersonInfoAuthCallback(this)).execute(file);
	}

	private void bindListeners() {
		fansCountText.setOnClickListener(this);
		followCountText.setOnClickListener(this);
		for (int i = 0; i < tabLayoutList.size(); i++) {
			((View) tabLayoutList.get(i)).setOnClickListener(this);
		}
		((View) tabLayoutList.get(currentTab)).setClickable(false);
	}

	void addPhoto(String key) {
		try {
			// Sends the given key with the logged-in user's id and token; exceptions are only
			// printed.
			ApiClient.addPhoto(MvApplication.getInstance().getUserInfo().userId,
					MvApplication.getInstance().getUserInfo().token, key,
					new PersonInfoAddPhotoCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// ret true means the default key handling should run; when the action sheet is open, it is
		// dismissed and the default handling is skipped.
		boolean ret = true;
		if (popupSheet != null && popupSheet.isShowing()) {
			popupSheet.dismiss();
			ret = false;
		} else {
			// Tabs 2 and 3 hold pages with their own key handling, and their return value decides
			// whether super.onKeyDown runs.
			if (currentTab == 2) {
				ret = dynamicPage.handleKeyDown(keyCode, event);
			} else if (currentTab == 3) {
				ret = fansPage.onKeyBack(keyCode, event);

			}
		}
		if (ret) {
			return super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	void openCamera(int requestCode) {
		dismissPopup();
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its picture to PATH_AVATAR/<photoName>.png through EXTRA_OUTPUT; the
		// directory and an empty file are created only when the parent directory is missing.
		File file = new File(StoragePaths.PATH_AVATAR + "/"
				+ photoName + ".png");
		if (!file.getParentFile().exists()) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, requestCode);
	}

	// 用户信息、动态页面,部分用户另有相册等两个页面
	private void initPages() {
		// Needs userInfo, so it runs from onUserInfoResult. The page order is profile, then
		// TrendListPage, then for userType 1 PhotoPageView and SongListPage; this order matches
		// tab tags 0 to 3 and the currentTab checks in onKeyDown and onClick.
		pages = new ArrayList();
		viewPager = (MViewPager) findViewById(R.id.vPager);
		infoPage = new ProfileView(viewPager, showFans, isSelf);
		pages.add(infoPage.createView(this));

		photoPage = new TrendListPage(viewPager, userInfo, isSelf);
		pages.add(photoPage.createView(this));

		// userType 1 gets four pages, shows tabs 2 and 3 and gives sectionText weight 3. Other
		// users get two pages and weight 1, and dynamicPage and fansPage stay null for them.
		if (userInfo.userType == 1) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 3);
			sectionText.setLayoutParams(layoutParams);

			dynamicPage = new PhotoPageView(viewPager, isSelf);
			pages.add(dynamicPage.createView(this));
			fansPage = new SongListPage(viewPager, isSelf);
			pages.add(fansPage.createView(this));
			tabLayout2.setVisibility(View.VISIBLE);
			tabLayout3.setVisibility(View.VISIBLE);

		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			sectionText.setLayoutParams(layoutParams);
			tabLayout2.setVisibility(View.GONE);
			tabLayout3.setVisibility(View.GONE);

		}

		// MainPagerAdapter receives the page views in the order they were added above.
		viewPager.setAdapter(new MainPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	final void openAlbum(int requestCode) {
		dismissPopup();
		// The picked image's content URI comes back in onActivityResult under requestCode: code 1
		// uploads it as a photo, and code 2 sends it to be cropped for the avatar.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}

	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		avatarWidth = cursorView.getDrawable().getIntrinsicWidth();
		// Centres the cursor in one third of the screen width; for a 720 px screen and a 40 px
		// cursor drawable, (240 - 40) / 2 = 100 px.
		cursorOffset = ((ScreenUtils.getScreenWidth(this) / 3) - avatarWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	private void dismissPopup() {
		if (popupSheet != null && popupSheet.isShowing()) {
			popupSheet.dismiss();
		}
	}

	public void cropPhoto(Uri uri) {
		// Asks a crop activity for a square 150 x 150 crop returned inline; request code 5 reads
		// it through extractBitmap and uploads it as the avatar.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 3 upload a gallery or camera picture as a photo. Codes 2 and 4 send a
		// picture to cropPhoto, and its result under code 5 becomes the avatar. Codes 6 and
		// commentRequestCode reload lists after publishing or commenting.
		switch (requestCode) {
		case 1:// 相册选择图片
			if (data != null) {
				try {
					Uri originalUri = data.getData();
					// Resolves the content URI to a file path through the MediaStore DATA column;
					// a failed lookup is caught and only printed, and an empty path uploads
					// nothing.
					String[] updateFilePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri,
							updateFilePathColumn, null, null, null);
					int column_index_updateFile = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String updateFilePath = cursor
							.getString(column_index_updateFile);
					if (!StringUtil.isEmpty(updateFilePath)) {

						uploadPhoto(new File(updateFilePath));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:// 相册选择照片后裁剪
			if (data != null) {
				cropPhoto(data.getData());
			}
			break;
		case 3:// 拍照后图片的路径
			// Rebuilt from photoName, so it names the same file that openCamera handed to the
			// camera.
			String fileName = StoragePaths.PATH_AVATAR + "/"
					+ photoName + ".png";
			if (resultCode == RESULT_OK && !StringUtil.isEmpty(fileName)) {
				uploadPhoto(new File(fileName));
			}
			break;
		case 4:// 拍照之后启动的页面;把拍摄照片路径转成URI以剪切图片
			if (resultCode == RESULT_OK) {
				File pictureFile = new File(StoragePaths.PATH_AVATAR
						+ "/" + photoName + ".png");
				cropPhoto(Uri.fromFile(pictureFile));
			}
			break;
		case 5:// 调用剪切后返回的数据上传图片
			if (data != null) {
				Bitmap cropedBm = extractBitmap(data);
				if (cropedBm != null) {
					uploadAvatar(cropedBm);
				}
			}
			break;

		case 6:// 发布动态
			switch (resultCode) {
			// Result code 1 from AddTrendActivity reloads the trend list from its first page.
			case 1:
				photoPage.firstLoad = true;
				photoPage.loadFirstPage();
				break;
			default:
				break;
			}
			break;
		case commentRequestCode:// 评论完之后返回
			switch (resultCode) {
			// These numbers match btnClick's page codes: 1001 for PhotoPageView, 1002 for
			// TrendListPage and 1003 for SongListPage; the last two both reload the trend list
			// and, when it exists, the song list.
			case 1001:
				dynamicPage.hasMore = true;
				dynamicPage.loadPhotos();
				break;
			case 1002:
			case 1003:
				photoPage.firstLoad = true;
				photoPage.loadFirstPage();
				if (fansPage == null) break; // songs page exists only for type 1 users
				fansPage.firstLoad = true;
				fansPage.loadFirstPage();

				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Each message hides the loading indicator before it is dispatched by its what code.
		super.handleMessage(msg);
		hideLoading();

		switch (msg.what) {

		case 102:// 上传头像后返回
			onAvatarResult((ApiResult) msg.obj);
			break;
		case 103:// 添加照片后返回
			onTrendResult((ApiResult) msg.obj);
			break;
		case 1001:// 获取用户资料后返回
			onUserInfoResult((ApiResult) msg.obj);
			break;

		default:
			break;
		}
	}

	protected void onAvatarResult(ApiResult result) {
		if (ResultChecker.isResultOk(result)) {
			ApiResponse res = (ApiResponse) result.data;
			if (ResultChecker.isResponseOk(res)) {
				try {
					String avatarUrl = res.getData().getString("avatar");
					// Stores the new URL in both avatar fields of the logged-in user and saves the
					// user; an empty URL falls back to the default avatar image.
					MvApplication.getInstance().getUserInfo().avatar = MvApplication.getInstance().getUserInfo().avatarUrl = avatarUrl;
					MvApplication.getInstance().saveUser(MvApplication.getInstance().getUserInfo());
					if (avatarUrl != null && !avatarUrl.equals("")) {
						ImageLoaderUtil.display(avatarUrl,
								avatarView,
								ImageLoaderUtil.roundedOptions);
					} else {
						avatarView.setImageResource(R.drawable.default_avatar);
					}
					showToast(R.string.upload_done);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showMessage(res.message);
			}
		} else {
			showToast(R.string.upload_failed);
		}

	}

	protected void onUserInfoResult(ApiResult result) {
		if (ResultChecker.isResultOk(result)) {
			ApiResponse res = (ApiResponse) result.data;
			if (ResultChecker.isResponseOk(res)) {

				// initPages creates infoPage, so it must run before infoPage.bindProfile below.
				userInfo = new UserInfo(res.getData());
				initPages();

				if (userInfo.avatar != null && !userInfo.avatar.equals("")) {
					ImageLoaderUtil.display(
							userInfo.avatar, avatarView,
							ImageLoaderUtil.roundedOptions);
				} else {
					avatarView.setImageResource(R.drawable.default_avatar);
				}

				// The counts are kept in fields so that onClick shows a toast instead of opening
				// an empty fans or follow list.
				fansCount = userInfo.fansCount;
				fansCountText.setText(getString(R.string.fans) + fansCount);
				followCount = userInfo.followCount;
				followCountText.setText(getString(R.string.follow)
						+ followCount);

				infoPage.bindProfile(userInfo);
			} else {
				showMessage(res.message);
			}
		} else {
			showToast(R.string.loaduser_error);
		}
	}

	protected void onTrendResult(ApiResult result) {
		if (ResultChecker.isResultOk(result)) {
			ApiResponse res = (ApiResponse) result.data;
			// 请求成功
			if (ResultChecker.isResponseOk(res)) {
				// 返回的相册对象
				Album album = new Album(res.getData());
				// The returned album is appended to PhotoPageView's adapter.
				if (album != null) {
					showMessage(getString(R.string.add_succ));
					dynamicPage.photoAdapter.addItem(album);
				}

			} else {
				showMessage(res.message);

			}
		} else {
			showToast(R.string.upload_failed);
		}

	}

	@Override
	public void onClick(View v) {
		// 页头的4个按钮
		switch (v.getId()) {
		case R.id.layout_label0:
		case R.id.layout_label1:
		case R.id.layout_label2:
		case R.id.layout_label3:
			// Each tab layout's tag is the page index set in initTabs, so a tap moves the pager to
			// that page.
			viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
			break;
		// 点击"我"头像,选择拍摄或本地图片
		case R.id.iv_avatar:
			// A new timestamp name on each click gives each camera shot its own file; the overlay
			// is shown behind the sheet so that tapping outside it closes it.
			photoName = System.currentTimeMillis() + "";
			popupSheet.show(viewPager);

			overlayLayout.setVisibility(View.VISIBLE);
			popupSheet.setFirstClickListener(new CameraPickListener(this));
			popupSheet
					.setSecondClickListener(new CameraDismissListener(this));
			break;

		// 点击添加按钮:发布动态,或选择拍摄或本地图片
		case R.id.btnPublish:
			photoName = System.currentTimeMillis() + "";
			// Tab 1 opens AddTrendActivity under request code 6, tab 2 shows the action sheet with
			// album listeners, and other tabs do nothing.
			if (currentTab == 1) {
				startActivityForResult(
						new Intent(this,
								AddTrendActivity.class),
						6);
			} else if (currentTab == 2) {
				popupSheet.show(viewPager);

				overlayLayout.setVisibility(View.VISIBLE);
				popupSheet
						.setFirstClickListener(new AlbumPickListener(this));
				popupSheet.setSecondClickListener(new AlbumDismissListener(
						this));
			}
			break;
		// 查看粉丝列表
		case R.id.tv_count1:
			// Zero or negative counts show a toast instead of opening the list; ActivityCode 1
			// asks AttentionFansActivity for fans and 2 for follows, both for the viewed userId.
			if (fansCount <= 0) {
				showToast(R.string.no_fans);
				return;
			}
			Intent intent = new Intent(
					PersonInfoActivity.this,
					AttentionFansActivity.class);
			intent.putExtra("ActivityCode", 1);
			intent.putExtra("isShow", showFans);
			intent.putExtra("userID", userId);

			startActivity(intent);
			break;

		// 查看关注列表
		case R.id.tv_count2:
			if (followCount <= 0) {
				showToast(R.string.no_attent);
				return;
			}
			Intent intent1 = new Intent(
					PersonInfoActivity.this,
					AttentionFansActivity.class);
			intent1.putExtra("ActivityCode", 2);
			intent1.putExtra("isShow", showFans);
			intent1.putExtra("userID", userId);
			startActivity(intent1);
			break;

		case R.id.iv_overlay:
			dismissPopup();
			break;
		}

	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment:
			Intent intent = new Intent(PersonInfoActivity.this, CommentActivity.class);
			// The comment button's tag is a map holding the page name under "ext_normal" and the
			// album id under "ext_normal2". The id is forwarded as "ext_normal", and the page name
			// becomes code 1001, 1002 or 1003 in "ext_normal2"; when the name matches no page, no
			// code is sent.
			Map map = (Map) v.getTag();
			String normalData = (String) map.get("ext_normal");
			int albumId = (Integer) map.get("ext_normal2");
			intent.putExtra("ext_normal", albumId);
			if (normalData.equals(TrendListPage.pageName)) {
				intent.putExtra("ext_normal2", 1002);
			} else if (normalData.equals(PhotoPageView.pageName)) {
				intent.putExtra("ext_normal2", 1001);
			} else if (normalData.equals(SongListPage.pageName)) {
				intent.putExtra("ext_normal2", 1003);
			}
			startActivityForResult(intent, commentRequestCode);

			break;

		}

	}
}
