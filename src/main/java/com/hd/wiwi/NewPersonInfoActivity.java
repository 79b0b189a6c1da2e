/*
 * Shows a member's profile screen and, when the member is the logged-in user, lets them change
 * their avatar, sex and nickname. onCreate resolves which user to show, binds views, wires clicks
 * and starts three server requests: user info, a photo list and trends. Responses come back as
 * messages to handleMessage, which sends each one to the handler that fills in the matching part
 * of the screen. Avatar changes run as a chain of activity results: camera or gallery, then a
 * square crop, then upload. Sex and nickname edits open custom dialogs whose confirm listeners
 * send the update, and handlers then store the result in the cached application user.
 */
package com.hd.wiwi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import com.net.http.ApiResult;
import com.hd.chat.image.ActivityUtils;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ProgressDrawables;
import com.hd.chat.image.ResultChecker;
import com.hd.config.Constants;
import com.hd.model.Album;
import com.hd.model.AlbumList;
import com.hd.model.AlbumListResponse;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.BitmapCodec;
import com.hd.util.BitmapConverter;
import com.hd.util.ListUtil;
import com.hd.util.StringUtil;
import com.hd.view.ActionSheetPopup;

public class NewPersonInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Base name of the camera output file. The camera request and its result both build the same
	 * path from it, so it must stay unchanged between them.
	 */
	private String photoFileName; // 照片名称
	private int userId; // 用户ID
	private UserInfo userInfo; // 用户信息
	private ActionSheetPopup actionSheet;
	AlertDialog sexDialog;// 性别对话框
	AlertDialog nicknameDialog;// 昵称对话框
	EditText nicknameInput;// 昵称输入框
	/**
	 * Each of the three loading flags is set before its request is sent; handleMessage hides the
	 * loading indicator only when none of them is set.
	 */
	boolean infoLoading;// 基本信息加载标志
	boolean trendLoading;// 动态加载标志
	boolean photoLoading;// 照片加载标志
	/**
	 * Comes from the "isShow" extra; it controls the contact button and is passed on to the
	 * follow, fans and photos screens.
	 */
	private boolean showFlag;// 通信图标展示标志位
	/**
	 * True when the shown user is the logged-in user; only then are the avatar, sex and nickname
	 * edit controls made clickable.
	 */
	private boolean isSelf;// 个人信息查询标识
	/**
	 * Static, so it is shared by every instance of this screen. showSexDialog seeds it with the
	 * current sex, and handleSexUpdate applies the server's value only while it is above zero.
	 */
	static int sexCount = 1;// 性别修改成功标志
	/**
	 * The level* views form one progress bar and the rank* views another: a fill image is resized
	 * over a track image, with text and icon drawables beside them.
	 */
	private ImageView levelBadge;
	private ImageView levelIcon;
	private ImageView levelFill;
	private ImageView levelTrack;
	private TextView levelText;

	private ImageView rankIcon;
	private ImageView rankFill;

	private ImageView rankTrack;
	private TextView rankText;
	private ImageView rankBadge;

	private View trendRow;

	private TextView albumCountText;
	private View albumRow;

	private ImageView firstPhoto;
	private ImageView secondPhoto;
	private ImageView thirdPhoto;
	private ImageView fourthPhoto;
	private View photoRow;

	private View moreRow;
	private View avatarLayout;
	private ImageView avatarView;
	private ImageView sexIcon;
	private View contactButton;
	private TextView nicknameView;
	private View editButton;
	private TextView followsText;
	private TextView fansText;
	private View sexRow;
	private CheckedTextView followCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		Intent intent = getIntent();
		// A missing or zero "userID" extra means the logged-in user's own profile, so that user's
		// id is used instead.
		userId = intent.getIntExtra("userID", 0) == 0 ? MvApplication.getInstance()
				.getUserInfo().userId : getIntent().getIntExtra("userID", 0);
		showFlag = intent.getBooleanExtra("isShow", false);
		isSelf = userId == MvApplication.getInstance().getUserInfo().userId;
		initTitleBar();
		if (isSelf) {
			titleView.setText(getString(R.string.person_info));
		} else {
			titleView.setText(getString(R.string.member_info));
		}
		bindViews();
		setListeners();

		// The loading indicator is shown before the requests start, and it stays up until
		// handleMessage finds no pending flag.
		loadAll();

		if (showFlag) {
			contactButton.setVisibility(View.VISIBLE);
		}
		actionSheet = new ActionSheetPopup(this);
	}

	private void bindViews() {
		avatarLayout = findViewById(R.id.fl_avatar_container);
		avatarView = (ImageView) findViewById(R.id.iv_portrait);
		sexIcon = (ImageView) findViewById(R.id.iv_sex_flag);
		contactButton = findViewById(R.id.btn_link_to_other);
		nicknameView = (TextView) findViewById(R.id.tv_user_name);
		editButton = findViewById(R.id.iv_edit_flag);
		followsText = (TextView) findViewById(R.id.tv_follow);
		fansText = (TextView) findViewById(R.id.tv_fans);
		sexRow = findViewById(R.id.btn_sex);
		followCheck = (CheckedTextView) findViewById(R.id.btn_follow_flag);
		levelBadge = (ImageView) findViewById(R.id.iv_level);
		levelFill = (ImageView) findViewById(R.id.iv_fill_global);
		levelTrack = (ImageView) findViewById(R.id.iv_track_global);
		levelText = (TextView) findViewById(R.id.tv_rank_global);
		levelIcon = (ImageView) findViewById(R.id.iv_global_text);

		rankIcon = (ImageView) findViewById(R.id.iv_global_rank);

		rankFill = (ImageView) findViewById(R.id.iv_fill_rank);

		rankTrack = (ImageView) findViewById(R.id.iv_track_rank);
		rankText = (TextView) findViewById(R.id.tv_rank);
		rankBadge = (ImageView) findViewById(R.id.iv_rank);

		trendRow = findViewById(R.id.btn_dynamic);
		albumCountText = (TextView) findViewById(R.id.tv_album_count);
		albumRow = findViewById(R.id.btn_album);
		firstPhoto = (ImageView) findViewById(R.id.iv_photo_1);
		secondPhoto = (ImageView) findViewById(R.id.iv_photo_2);
		thirdPhoto = (ImageView) findViewById(R.id.iv_photo_3);
		fourthPhoto = (ImageView) findViewById(R.id.iv_photo_4);
		photoRow = findViewById(R.id.btn_photos);
		moreRow = findViewById(R.id.btn_more);
	}

	private void setListeners() {
		// The edit pencil is hidden by default and only shown here, so other users' profiles offer
		// no edit controls.
		if (isSelf) {
			avatarLayout.setOnClickListener(this);
			sexIcon.setOnClickListener(this);
			editButton.setOnClickListener(this);
			editButton.setVisibility(View.VISIBLE);
		}
		contactButton.setOnClickListener(this);
		followsText.setOnClickListener(this);
		fansText.setOnClickListener(this);
		followCheck.setOnClickListener(this);
		trendRow.setOnClickListener(this);
		albumRow.setOnClickListener(this);
		photoRow.setOnClickListener(this);
	}

	/**
	 * 加载全部数据
	 */
	private void loadAll() {
		showLoading(R.string.loading_data, true, null);
		requestUserInfo();
		requestPhotos();
		requestTrends();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:
			// The camera wrote to the file named by photoFileName through EXTRA_OUTPUT, so the
			// image is read from that path rather than from data.
			if (resultCode == RESULT_OK) {
				cropImage(Uri.fromFile(new File(Constants.imagePath + "/"
								+ photoFileName + ".png")));
			}
			break;
		case 2:
			if (data != null) {
				cropImage(data.getData());
			}
			break;
		case 5:
			// A null data here means the crop returned nothing, and no upload happens.
			if (data != null) {
				Bitmap bmp = extractBitmap(data);
				if (bmp != null) {
					uploadAvatar(bmp);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the bitmap the crop activity put under the "data" extra because cropImage asked for
	 * return-data. Returns null when there are no extras.
	 */
	private Bitmap extractBitmap(Intent data) {
		Bitmap bmp = null;
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			bmp = bundle.getParcelable("data");
		}
		return bmp;
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 150x150 pixels, returned inline as a
	 * bitmap. The result comes back under request code 5.
	 */
	public void cropImage(Uri uri) {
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

	/**
	 * 上传用户头像
	 */
	private void uploadAvatar(Bitmap bitmap) {
		try {
			showLoading(R.string.uploading, true, null);
			ApiClient.uploadAvatar(MvApplication.getInstance().getUserInfo()
					.userId, MvApplication.getInstance().getUserInfo().token,
					BitmapCodec.encode(BitmapConverter.toBytes(bitmap)),
					new AvatarResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_avatar_container:
			// The sheet's first entry opens the camera and the second opens the gallery. The file
			// name is stamped with the current time each time the sheet opens, so each capture
			// gets a new file.
			actionSheet.show(v);
			photoFileName = String.valueOf(System.currentTimeMillis());
			actionSheet.setFirstClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startCamera(4);
				}
			});
			actionSheet.setSecondClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickImage(2);
				}
			});
			break;
		case R.id.iv_sex_flag:
			// The listener argument passed as null keeps the dialog's default confirm action.
			showSexDialog(NewPersonInfoActivity.this, R.layout.dialog_myinfo_sex,
					new SexDialogListener(NewPersonInfoActivity.this),
					getString(R.string.cancel), null,
					getString(R.string.confirm));
			break;
		case R.id.iv_edit_flag:
			showNicknameDialog(NewPersonInfoActivity.this,
					getString(R.string.set_nickname),
					getString(R.string.enter_nickname),
					R.layout.dialog_myinfo_nickname,
					new NicknameDialogListener(NewPersonInfoActivity.this),
					getString(R.string.cancel), null,
					getString(R.string.confirm));
			break;
		case R.id.btn_link_to_other:
			// These branches read userInfo, which is assigned only by a successful user info
			// response in handleUserInfo; until then they do nothing.
			if (userInfo == null) break;
			// Opens userInfo.address, which is only available after user info has loaded.
			ActivityUtils.openAddress(this, userInfo.address);
			break;
		case R.id.tv_follow:
			if (userInfo == null) break;
			// The follows list opens only when the count is above zero, with ActivityCode 2; the
			// fans branch below uses ActivityCode 1.
			if (userInfo.followCount > 0) {
				Intent intent = new Intent(this, AttentionFansActivity.class);
				intent.putExtra("ActivityCode", 2);
				intent.putExtra("isShow", showFlag);
				intent.putExtra("userID", userId);
				startActivity(intent);
			} else {
				showToast(R.string.no_follow_person);
			}
			break;
		case R.id.tv_fans:
			if (userInfo == null) break;
			if (userInfo.fansCount > 0) {
				Intent intent = new Intent(this, AttentionFansActivity.class);
				intent.putExtra("ActivityCode", 1);
				intent.putExtra("isShow", showFlag);
				intent.putExtra("userID", userId);
				startActivity(intent);
			} else {
				showToast(R.string.no_fans);
			}
			break;
		case R.id.btn_dynamic:
			if (userInfo == null) break;
			Intent intent0 = new Intent(this, TrendActivity.class);
			intent0.putExtra("user_trend", userInfo);
			intent0.putExtra("data_type", 0);
			startActivity(intent0);
			break;
		case R.id.btn_album:
			Intent intent1 = new Intent(this, AlbumActivity.class);
			// Passes userInfo as it stands when tapped, with no null check here.
			intent1.putExtra("user_album", userInfo);
			startActivity(intent1);
			break;
		case R.id.btn_photos:
			// Forwards the same user id and contact flag to the photos screen.
			Intent intent2 = new Intent(this, PersonInfoActivity.class);
			intent2.putExtra("userID", userId);
			intent2.putExtra("isShow", showFlag);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开照相机
	 */
	private void startCamera(int requestCode) {
		dismissActionSheet();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Constants.imagePath + "/" + photoFileName
				+ ".png");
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

	/**
	 * 从相册里获取图片
	 */
	private void pickImage(int requestCode) {
		dismissActionSheet();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 隐藏照片选择
	 */
	private void dismissActionSheet() {
		if (actionSheet != null && actionSheet.isShowing()) {
			actionSheet.dismiss();
		}
	}

	/**
	 * <li>功能描述：隐藏更改性别对话框
	 */
	final void dismissSexDialog() {
		if (sexDialog != null && sexDialog.isShowing()) {
			sexDialog.cancel();
			sexDialog = null;
		}
	}

	/**
	 * <li>功能描述：隐藏更改昵称对话框
	 */
	final void dismissNicknameDialog() {
		if (nicknameDialog != null && nicknameDialog.isShowing()) {
			nicknameDialog.cancel();
			nicknameDialog = null;
		}
	}

	/**
	 * The window's content is replaced only after show(), once the dialog has built its window.
	 * The male and female listeners switch the choice images, and the confirm button gets
	 * SubmitOnClickListener unless listener1 is given.
	 */
	private void showSexDialog(final Context context, int resLayoutId,
							   View.OnClickListener listener0, String Btn1Text, View.OnClickListener listener1,
							   String Btn2Text) {
		sexDialog = new AlertDialog.Builder(context).create();
		sexDialog.show();
		Window dialogWin = sexDialog.getWindow();
		dialogWin.setContentView(resLayoutId);
		dialogWin.setBackgroundDrawableResource(android.R.color.transparent);
		// Clearing this flag lets the dialog's window take keyboard focus; the nickname dialog
		// does the same for its text field.
		dialogWin.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogWin.setWindowAnimations(R.style.animDialog);

		final ImageView btnMan = (ImageView) dialogWin
				.findViewById(R.id.sex_man);
		final ImageView btnWoman = (ImageView) dialogWin
				.findViewById(R.id.sex_woman);
		btnMan.setOnClickListener(new MaleSelectListener(this, btnMan, btnWoman));
		btnWoman.setOnClickListener(new FemaleSelectListener(this, btnMan, btnWoman));
		// The current sex is reflected in the images: 1 marks male and 2 marks female, and any
		// other value leaves both images unchanged.
		sexCount = MvApplication.getInstance().getUserInfo().sex; // confirming without a tap keeps the sex
		if (MvApplication.getInstance().getUserInfo().sex == 1) {
			btnMan.setImageResource(R.drawable.ic_man_choose);
			btnWoman.setImageResource(R.drawable.ic_woman_unchoose);
		} else if (MvApplication.getInstance().getUserInfo().sex == 2) {
			btnMan.setImageResource(R.drawable.ic_man_unchoose);
			btnWoman.setImageResource(R.drawable.ic_woman_choose);
		}

		Button Btn1 = (Button) dialogWin.findViewById(R.id.alert_btn);
		Btn1.setText(Btn1Text);
		Btn1.setOnClickListener(listener0);

		Button Btn2 = (Button) dialogWin.findViewById(R.id.btn_signure);
		Btn2.setText(Btn2Text);
		Btn2.setOnClickListener(new SubmitOnClickListener(this));
		if (listener1 != null)
			Btn2.setOnClickListener(listener1);
	}

	/**
	 * Same window setup as the sex dialog. nicknameInput is kept in a field so the confirm
	 * listener can read the typed text; the cancel button gets listener0.
	 */
	private void showNicknameDialog(final Context context, String titleText,
									String editHintText, int resLayoutId, View.OnClickListener listener0,
									String Btn1Text, View.OnClickListener listener1, String Btn2Text) {
		nicknameDialog = new AlertDialog.Builder(context).create();
		nicknameDialog.show();
		Window dialogWin = nicknameDialog.getWindow();
		dialogWin.setContentView(resLayoutId);
		dialogWin.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWin.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogWin.setWindowAnimations(R.style.animDialog);

		TextView Nickname_text = (TextView) dialogWin
				.findViewById(R.id.Nickname_text);
		Nickname_text.setText(titleText);
		nicknameInput = (EditText) dialogWin
				.findViewById(R.id.et_dialog_nickname);
		nicknameInput.setHint(editHintText);

		Button Btn1 = (Button) dialogWin.findViewById(R.id.btn_cancel);
		Btn1.setText(Btn1Text);
		Btn1.setOnClickListener(listener0);

		Button Btn2 = (Button) dialogWin.findViewById(R.id.btn_ok);
		Btn2.setText(Btn2Text);
		Btn2.setOnClickListener(new SearchOnClickListener(this));
		if (listener1 != null)
			Btn2.setOnClickListener(listener1);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Runs before dispatch on every message, so the indicator closes on the first reply that
		// arrives with all three flags clear.
		if (!infoLoading & !trendLoading & !photoLoading)
			dismissLoading();
		switch (msg.what) {
			// Codes map to handlers: 1001 user info, 102 avatar, 103 sex, 104 nickname, 10002
			// photo list and 10001 album count. Any other code is ignored.
			case 1001:
				handleUserInfo((ApiResult) msg.obj);
				break;
			case 102:
				handleAvatarUpdate((ApiResult) msg.obj);
				break;
			case 103:
				handleSexUpdate((ApiResult) msg.obj);
				break;
			case 104:
				handleNicknameUpdate((ApiResult) msg.obj);
				break;
			case 10002:
				handlePhotoList((ApiResult) msg.obj);
				break;
			case 10001:
				handleAlbumCount((ApiResult) msg.obj);
				break;
		}
	}

	private void handleUserInfo(ApiResult apiResult) {
		// A failed call closes the whole screen, while a server-side rejection only shows its
		// message and keeps the screen open.
		if (ResultChecker.isSuccess(apiResult)) {
			ApiResponse response = (ApiResponse) apiResult.data;
			if (ResultChecker.isSuccess(response)) {
				userInfo = new UserInfo(response.getJson());
				// The album row is only ever shown here and never hidden again.
				if (userInfo.albumFlag == 1) {

					albumRow.setVisibility(View.VISIBLE);
				}
				ImageLoaderUtil.display(userInfo.avatarUrl, avatarView,
						ImageLoaderUtil.roundedOptions);
				nicknameView.setText(userInfo.nickname);
				// Any sex value other than 1 gets the female icon.
				sexIcon.setImageResource(userInfo.sex == 1 ? R.drawable.ic_man
						: R.drawable.ic_woman);
				followsText
						.setText(this.getString(R.string.follows)
								+ userInfo.followCount);
				fansText.setText(this.getString(R.string.fans)
						+ userInfo.fansCount);
				levelBadge.setImageDrawable(ProgressDrawables
						.levelBadgeDrawable(userInfo.level));
				long levelMax = ProgressDrawables.rangeMax(ProgressDrawables
						.levelRange(userInfo.level));
				levelText.setText(userInfo.level + "/" + levelMax);
				// Fill width is the share of the range's maximum times the track width. For
				// example, level 30 with a max of 100 on a 200px track gives a 60px fill; the fill
				// also takes the track's height.
				int levelFillWidth = (int) (((userInfo.level * 1.0f / (levelMax * 1.0f)) * levelTrack
						.getWidth()));
				int levelFillHeight = levelTrack.getHeight();
				ViewGroup.LayoutParams levelFillParams = levelFill.getLayoutParams();
				levelFillParams.width = levelFillWidth;
				levelFillParams.height = levelFillHeight;
				levelFill.setLayoutParams(levelFillParams);
				levelIcon.setImageDrawable(ProgressDrawables
						.levelIconDrawable(userInfo.level));

				rankIcon.setImageDrawable(ProgressDrawables
						.rankIconDrawable(userInfo.rank));
				long rankMax = ProgressDrawables.rankRangeMax(ProgressDrawables
						.rankRange(userInfo.rank));

				rankText.setText(userInfo.rank + "/" + rankMax);
				// Uses the same scaling as the level bar, but with rank and the rank range
				// maximum.
				int rankFillWidth = (int) (((userInfo.rank * 1.0f / (rankMax * 1.0f)) * rankTrack
						.getWidth()));
				int rankFillHeight = rankTrack.getHeight();
				ViewGroup.LayoutParams rankFillParams = rankFill.getLayoutParams();
				rankFillParams.width = rankFillWidth;
				rankFillParams.height = rankFillHeight;
				rankFill.setLayoutParams(rankFillParams);
				rankBadge.setImageDrawable(ProgressDrawables
						.rankBadgeDrawable(userInfo.rank));
			} else {
				showMessage(response.message);
			}
		} else {
			showToast(R.string.fill_in_infomation);
			finish();
		}
	}

	private void handleAvatarUpdate(ApiResult apiResult) {
		if (ResultChecker.isSuccess(apiResult)) {
			ApiResponse response = (ApiResponse) apiResult.data;
			if (ResultChecker.isSuccess(response)) {
				try {
					String avatar = response.getJson().getString("avatar");
					// Both avatar fields of the cached application user get the new URL, and the
					// user is saved so other screens see the change.
					MvApplication.getInstance().getUserInfo().avatar = MvApplication.getInstance().getUserInfo().avatarUrl = avatar;
					MvApplication.getInstance().saveUser(MvApplication.getInstance().getUserInfo());
					ImageLoaderUtil.display(avatar, avatarView,
							ImageLoaderUtil.roundedOptions);
					showToast(R.string.change_success);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showMessage(response.message);
			}
		} else {
			showToast(R.string.change_failed);
		}
	}

	private void handleSexUpdate(ApiResult apiResult) {
		// Called directly because the update runs outside the three load flags.
		dismissLoading();
		if (ResultChecker.isSuccess(apiResult)) {
			ApiResponse response = (ApiResponse) apiResult.data;
			if (ResultChecker.isSuccess(response)) {
				try {
					int sex = response.getJson().getInt("sex");
					// The server's sex is applied only while sexCount is positive; otherwise the
					// reply is dropped without a toast.
					if (sexCount > 0) {
						MvApplication.getInstance().getUserInfo().sex = sex;
						MvApplication.getInstance().saveUser(MvApplication.getInstance().getUserInfo());
						showToast(R.string.change_success);
						sexIcon.setImageResource(MvApplication.getInstance()
								.getUserInfo().sex == 1 ? R.drawable.ic_man
								: R.drawable.ic_woman);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showMessage(response.message);
			}
		} else {
			showToast(R.string.update_failed);
		}
	}

	private void handleNicknameUpdate(ApiResult apiResult) {
		dismissLoading();
		if (ResultChecker.isSuccess(apiResult)) {
			ApiResponse response = (ApiResponse) apiResult.data;
			if (ResultChecker.isSuccess(response)) {
				try {
					String nickname = response.getJson().getString("nickname");
					// An empty nickname in the reply changes nothing and leaves the dialog open;
					// only a non-empty one is shown, saved and closes the dialog.
					if (!StringUtil.isEmpty(nickname)) {
						nicknameView.setText(response.getJson().getString(
								"nickname"));
						MvApplication.getInstance().getUserInfo().nickname = nickname;
						MvApplication.getInstance().saveUser(MvApplication.getInstance().getUserInfo());
						showToast(R.string.change_success);
						dismissNicknameDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showMessage(response.message);
			}
		} else {
			showToast(R.string.update_failed);
		}
	}

	private void handlePhotoList(ApiResult apiResult) {
		// A failed request or server rejection is ignored, so the photo slots keep their current
		// state.
		if (apiResult.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) apiResult.data;
			if (ResultChecker.isSuccess(response)) {
				AlbumListResponse albumList = new AlbumListResponse(
						response.getJson());
				showPhotos(albumList.albums);
			}
		}
	}

	private void handleAlbumCount(ApiResult apiResult) {
		// Every failure path falls through to the shared hiding code at the end, and only a
		// successful reply returns early. For example, a list of 3 shows "3"; an empty or null
		// list hides the count.
		if (apiResult.code == ApiResult.OK) {
			ApiResponse response = (ApiResponse) apiResult.data;
			if (ResultChecker.isSuccess(response)) {
				AlbumList albumList = new AlbumList(response.getJson());
				if (!ListUtil.isEmpty(albumList.albums)) {
					albumCountText.setText("" + albumList.albums.size());
					albumCountText.setVisibility(View.VISIBLE);
				} else {
					albumCountText.setText("");
					albumCountText.setVisibility(View.GONE);
				}
				return;
			}
		}
		albumCountText.setText("");
		albumCountText.setVisibility(View.GONE);
	}

	/**
	 * Only the first four covers fill the four slots in order, and later entries are skipped. A
	 * shorter list leaves the remaining slots untouched, so they keep their layout visibility.
	 */
	private void showPhotos(List<Album> albums) {
		if (!ListUtil.isEmpty(albums)) {
			for (int i = 0; i < albums.size(); i++) {
				Album photo = albums.get(i);
				if (i == 0) {
					firstPhoto.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(photo.coverUrl, firstPhoto,
							ImageLoaderUtil.plainOptions);
				} else if (i == 1) {
					secondPhoto.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(photo.coverUrl, secondPhoto,
							ImageLoaderUtil.plainOptions);
				} else if (i == 2) {
					thirdPhoto.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(photo.coverUrl, thirdPhoto,
							ImageLoaderUtil.plainOptions);
				} else if (i == 3) {
					fourthPhoto.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(photo.coverUrl, fourthPhoto,
							ImageLoaderUtil.plainOptions);
				}
			}
		}
	}

	/**
	 * 请求用户信息
	 */
	private void requestUserInfo() {
		// The flag is set before the call, so the request already counts as pending if its reply
		// comes back at once.
		infoLoading = true;
		ApiClient.getUserInfo(userId, new UserInfoResponseHandler(this));
	}

	/**
	 * 请求用户相册
	 */
	private void requestPhotos() {
		photoLoading = true;
		ApiClient.getAlbumList(userId, 1, 100, 0, new PhotosResponseHandler(this));
	}

	/**
	 * Sets its own flag and sends the trends request. Its reply reaches handleMessage like the
	 * other two loads.
	 */
	private void requestTrends() {
		trendLoading = true;
		ApiClient.getTrends(userId, 1, 4, 0, new TrendsResponseHandler(this));
	}
}
