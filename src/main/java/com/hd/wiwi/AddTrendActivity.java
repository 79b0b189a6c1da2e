/*
 * Composes and publishes a text post, with an optional photo that is taken with the camera or
 * picked from the gallery. The photo button opens an action sheet. Its first item launches the
 * camera with request 2 and its second opens the gallery with request 1. onActivityResult stores
 * the chosen file in pendingPhoto and shows a scaled preview. Publishing uploads that file through
 * FileUploadTask when the preview is visible, and otherwise calls publishTrend with an empty photo
 * URL. The publish outcome arrives in handleMessage as message 1001, which deletes a camera temp
 * file and then reports success or the server's error.
 */
package com.hd.wiwi;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.net.http.ApiResult;
import com.hd.config.StoragePaths;
import com.hd.adapter.ItemAdapter;
import com.hd.chat.image.CommentHelper;
import com.hd.chat.image.ResultChecker;
import com.hd.manager.ChannelManager;
import com.hd.model.ApiResponse;
import com.hd.model.CommentItem;
import com.hd.api.ApiClient;
import com.hd.util.BitmapConverter;
import com.hd.util.FileUploadTask;
import com.hd.util.InputMethodUtil;
import com.hd.util.KeyboardUtil;
import com.hd.util.ScreenUtils;
import com.hd.util.StringUtil;
import com.hd.view.ActionSheetPopup;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

public class AddTrendActivity extends BaseActivity implements View.OnClickListener {
	EditText contentEditText;
	private RelativeLayout photoLayout, previewLayout;
	private ImageButton photoButton, emojiButton, closePreviewButton;
	private ImageView previewImage;
	private GridView emojiGrid;
	private ActionSheetPopup photoPopup;
	/**
	 * Timestamp name set on each photo-button tap. takePhoto and the camera branch of
	 * onActivityResult both build IMAGE_DIR/photoName.png from it, so it must keep the same value
	 * from launching the camera until its result returns.
	 */
	private String photoName;
	/**
	 * Null until a camera or gallery result arrives. fromCamera marks files this screen created,
	 * and only those are deleted once the publish result comes back.
	 */
	private PendingPhoto pendingPhoto;

	/**
	 * Passes EXTRA_OUTPUT so the camera writes the full image to the known path, and the result
	 * intent is not needed to find it.
	 */
	private void takePhoto(int requestCode) {
		Intent takePhoto = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File tempFile = new File(StoragePaths.IMAGE_DIR + "/" + photoName + ".png");
		// The directory and an empty file are created only when the parent directory is missing.
		// If the directory already exists, nothing is pre-created here.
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

	/**
	 * Uploads the file asynchronously to the UpPhotos endpoint under the configured base URL. The
	 * outcome goes to AddTrendAuthCallback, not to handleMessage directly.
	 */
	private void uploadPhoto(File file) {
		showLoading(R.string.uploading, false, null);
		new FileUploadTask(
				getString(R.string.api_base_url) + "index.php?action=UpPhotos",
				new AddTrendAuthCallback(this)).execute(file);
	}

	private void initViews() {
		initTitleBar();
		titleText.setText("发布动态");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(null);
		rightButton.setText("发布");
		rightButton.setOnClickListener(this);

		this.contentEditText = (EditText) this
				.findViewById(R.id.contentEditText);
		this.photoLayout = (RelativeLayout) this.findViewById(R.id.photoLayout);
		this.previewLayout = (RelativeLayout) this
				.findViewById(R.id.previewLayout);
		this.photoButton = (ImageButton) this.findViewById(R.id.btnPhoto);
		this.photoButton.setOnClickListener(this);
		this.emojiButton = (ImageButton) this.findViewById(R.id.btnEmoji);
		this.emojiButton.setOnClickListener(this);

		closePreviewButton = (ImageButton) this.findViewById(R.id.btnClose);
		closePreviewButton.setOnClickListener(this);

		previewImage = (ImageView) this.findViewById(R.id.previewImage);
		this.emojiGrid = (GridView) this.findViewById(R.id.emojiGrid);
		this.photoPopup = new ActionSheetPopup(this);
		this.setupEmojiGrid();
		this.addTextWatcher();
	}

	/**
	 * 显示图片预览
	 * 
	 * @param filePath
	 *            图片路径
	 */
	private void showPreview(String filePath) {
		// The preview box is two thirds of the screen width with a 320:480 aspect ratio. For
		// example, a 1080 px wide screen gives 720 x 1080 px.
		int previewWidth = (int) (ScreenUtils.getScreenWidth(this) / 1.5f);
		int previewHeight = previewWidth * 480 / 320;

		Bitmap previewBitmap = BitmapConverter.decodeScaled(filePath, previewWidth,
				previewHeight);
		// When decoding returns null the preview layout is left as it was. Publish uploads a photo
		// only while that layout is visible.
		if (null != previewBitmap) {
			previewLayout.setVisibility(View.VISIBLE);
			previewImage.setImageBitmap(previewBitmap);
		}
	}

	/**
	 * 绑定输入改变事件
	 */
	private void addTextWatcher() {
		this.contentEditText.addTextChangedListener(new ContentTextWatcher(this));
	}

	/**
	 * 从相册中获取图片
	 * 
	 * @param requestCode
	 */
	private void pickImage(int requestCode) {
		Intent getImage = new Intent(Intent.ACTION_PICK, null);
		getImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImage, requestCode);
	}

	/**
	 * 发布动态信息
	 * 
	 * @param photoUrl
	 *            图片服务器地址
	 */
	void publishTrend(String photoUrl) {
		// Sends the trimmed, URL-encoded text with the logged-in user's id and token. photoUrl is
		// empty for a text-only post.
		showLoading(R.string.please_wait,true,null);
		ApiClient.addTrend(
				MvApplication.getInstance().getUserInfo().userId,
				MvApplication.getInstance().getUserInfo().token,
				URLEncoder.encode(contentEditText.getText().toString().trim()),
				photoUrl, "", new PublishCallback(this));
	}

	/**
	 * Switches between the emoji grid and the soft keyboard, so the two never show at once. Focus
	 * returns to the text field when the keyboard comes back.
	 */
	private void toggleEmojiGrid() {
		if (emojiGrid.getVisibility() == View.VISIBLE) {
			emojiGrid.setVisibility(View.GONE);
			KeyboardUtil.showKeyboard(this);
			contentEditText.requestFocus();
		} else {
			InputMethodUtil.hideSoftInput(this, contentEditText);
			emojiGrid.setVisibility(View.VISIBLE);
		}
	}

	private void dismissPhotoPopup() {
		if (photoPopup != null && photoPopup.isShowing()) {
			photoPopup.dismiss();
		}
	}

	void setupEmojiGrid() {
		ItemAdapter adapter = new ItemAdapter(this, ChannelManager.getInstance()
				.getItems());
		emojiGrid.setAdapter(adapter);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Loading is dismissed for every message, before the switch looks at its code.
		dismissLoading();
		switch (msg.what) {
		case 1001:

			dismissLoading();
			// Only camera captures are deleted, and this happens whatever the publish outcome is.
			// Gallery picks are left in place.
			if (null != pendingPhoto && pendingPhoto.fromCamera && !TextUtils.isEmpty(pendingPhoto.path))
				new File(pendingPhoto.path).delete();
			onPublishResult((ApiResult) msg.obj);
			break;
		}
	}

	/**
	 * Checks the request first and then the server response. Only when both pass does it set
	 * result code 1 and close, so the calling screen can tell that a post was made.
	 */
	protected void onPublishResult(ApiResult msg) {
		if (ResultChecker.isRequestOk(msg)) {
			ApiResponse response = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(response)) {
				setResult(1);
				showToast("发布成功");
				finish();
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.load_failed);
		}
	}

	/**
	 * Returns true only when v is a GridView and the touch point lies outside its window bounds.
	 * The comparisons are strict, so a touch exactly on an edge counts as outside. Any other view,
	 * or null, gives false.
	 */
	public boolean isTouchOutsideGrid(View v, MotionEvent event) {
		boolean result = false;
		if (null != v && (v instanceof GridView)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();

			result = !((event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom));
		}
		return result;
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btnClear:
			contentEditText.setText("");
			break;
		case R.id.item_play:
			CommentItem item = (CommentItem) v.getTag();
			// Inserts the item only if the text stays within 140 characters. For example, 138
			// typed characters plus a 4-character value gives 142, so the tap is ignored.
			if ((contentEditText.getText().length() + item.getValue().length()) <= 140)
				CommentHelper.insertItem(item, contentEditText);
			break;

		}
	}

	/**
	 * 判断表情显示时点击界面的其他区域隐藏表情
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A press outside the visible emoji grid hides the keyboard and the grid and consumes the
		// press, so it does not also reach the view underneath. Every other press goes to the
		// normal dispatch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = emojiGrid;// 表情面板
			if (isTouchOutsideGrid(v, event) && v.getVisibility() == View.VISIBLE) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					emojiGrid.setVisibility(View.GONE);
					return true;
				}
			}
			return super.dispatchTouchEvent(event);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		// Events that are not presses, and that the window did not consume, fall through to the
		// activity's own onTouchEvent.
		return onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Gallery result: the picked content URI is resolved to a file path through the MediaStore
		// DATA column. Any failure along the way, such as a missing column, is caught and the pick
		// is ignored.
		case 1:
			if (data != null) {
				try {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };

					Cursor cursor = this.managedQuery(uri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					pendingPhoto = new PendingPhoto(this);
					pendingPhoto.path = path;
					pendingPhoto.fromCamera = false;
					showPreview(pendingPhoto.path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Camera result: the path is rebuilt from photoName, because the capture was written to
		// the EXTRA_OUTPUT file and is not carried in data.
		case 2:
			if (resultCode == RESULT_OK) {
				pendingPhoto = new PendingPhoto(this);
				pendingPhoto.path = StoragePaths.IMAGE_DIR + "/"+ photoName + ".png";
				pendingPhoto.fromCamera = true;
				showPreview(pendingPhoto.path);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPhoto:// 拍照
			// A fresh timestamp for each tap keeps a new capture from overwriting an earlier one.
			photoName = System.currentTimeMillis() + "";
			KeyboardUtil.hideKeyboard(this, contentEditText);
			photoPopup.show(photoLayout);
			photoPopup.setFirstClickListener(this);
			photoPopup.setSecondClickListener(this);
			break;
		case R.id.btnEmoji:// 表情
			dismissPhotoPopup();
			toggleEmojiGrid();
			break;
		case R.id.btnClose:// 关闭预览
			previewLayout.setVisibility(View.GONE);
			break;
		case R.id.btnAddMoney:
			CommentHelper.insertItem((CommentItem) v.getTag(),	contentEditText);
			break;
		case R.id.btnPublish:

			String content = contentEditText.getText().toString().trim();
			// Empty or whitespace-only text blocks publishing, even when a photo is attached.
			if (StringUtil.isEmpty(content)) {
				showToastRes(R.string.trend_empty);
			} else {
				// btnClose only hides the preview and keeps pendingPhoto, but a hidden preview
				// means the post goes out without the photo.
				if (previewLayout.getVisibility() == View.VISIBLE
						&& pendingPhoto != null
						&& !StringUtil.isEmpty(pendingPhoto.path)) {
					uploadPhoto(new File(pendingPhoto.path));
				} else {
					publishTrend("");
				}
			}

			break;
		// These request codes must match the cases in onActivityResult: 2 is the camera and 1 is
		// the gallery.
		case R.id.first:
			dismissPhotoPopup();
			takePhoto(2);
			break;
		case R.id.second:
			dismissPhotoPopup();
			pickImage(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_trend);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the action sheet or the emoji grid is open, the key closes it, super is skipped and
		// false is returned, so Back does not leave the screen on that press.
		boolean isStopEvent = true;
		if (photoPopup != null && photoPopup.isShowing()) {
			photoPopup.dismiss();
			isStopEvent = false;
		}
		if (emojiGrid.getVisibility() == View.VISIBLE) {
			emojiGrid.setVisibility(View.GONE);
			isStopEvent = false;
		}
		return isStopEvent ? super.onKeyDown(keyCode, event) : isStopEvent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the keyboard on every resume, including on return from the camera or the
		// gallery.
		InputMethodUtil.setSoftInputShown(true,this,contentEditText);
	}

}
