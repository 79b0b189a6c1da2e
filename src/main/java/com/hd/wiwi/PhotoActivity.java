/*
 * Full-screen viewer for a list of Album items passed in the "ext_normal" extra, opening at the
 * index given in "ext_normal2". Each album gets a PhotoHolder wrapping a black, fit-centre
 * ImageView, and PhotoPagerAdapter pages through these holders. loadPhoto shows a cached full
 * image directly, or else the thumbnail while the full image loads, and tags the view 100 once the
 * full image is shown. The top bar saves the shown bitmap to DCIM/Camera and opens comments for
 * the current album, updating its comment count on return.
 */
package com.hd.wiwi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ToastUtil;
import com.hd.model.Album;
import com.hd.util.ImageSaver;
import com.hd.util.ListUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片浏览
 */
public class PhotoActivity extends Activity implements View.OnClickListener {
	List photoList;
	/**
	 * Index of the album on screen; saving and commenting both act on it.
	 */
	int position;

	RelativeLayout topBar;

	ProgressBar progressBar;
	DisplayImageOptions displayOptions;

	LinearLayout.LayoutParams itemLayoutParams;
	private ViewPager viewPager;
	/**
	 * Holds one PhotoHolder per album in photoList order, so holder i matches album i.
	 */
	ArrayList holders = new ArrayList();
	private PhotoPagerAdapter adapter;
	private ImageButton backButton;
	TextView titleText;
	TextView indexText;
	TextView commentButton;
	private ImageButton saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Intent intent = getIntent();
		photoList = (List) intent.getSerializableExtra("ext_normal");
		position = intent.getIntExtra("ext_normal2", 0);
		displayOptions = ImageLoaderUtil.avatarFadeOptions;
		initViews();
		
		for(Album album:(List<Album>) photoList){
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundColor(Color.BLACK);
			imageView.setLayoutParams(itemLayoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holders.add(new PhotoHolder(this, imageView, album));
		}
		// Only the starting page's photo is loaded here.
		loadPhoto((PhotoHolder)holders.get(position));
		adapter = new PhotoPagerAdapter(this, holders);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(((Album) photoList.get(position)).title);

		commentButton = (TextView) findViewById(R.id.btn_comment);
		if (ListUtil.isValidIndex(photoList, position) && photoList.get(position) != null) {
			commentButton.setText(((Album) photoList.get(position)).commentCount + "");
		} else {
			commentButton.setVisibility(View.GONE);
		}
		commentButton.setOnClickListener(this);

		indexText = (TextView) findViewById(R.id.tv_index);
		// Shows a one-based index; for example, position 0 of 5 albums gives "1/5".
		indexText.setText(position + 1 + "/" + photoList.size());
		saveButton = (ImageButton) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		// 0x70000000 is black at alpha 0x70, a translucent bar over the photo.
		topBar.setBackgroundColor(0x70000000);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(pageListener);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	private ViewPager.OnPageChangeListener pageListener = new PhotoPageChangeListener(
			this);

	final void loadPhoto(PhotoHolder photoH) {
		// Tag 100 marks a view that already shows the full image, so repeat calls return at once.
		if (photoH.imageView.getTag() != null
				&& ((Integer) photoH.imageView.getTag()).intValue() == 100) {
			return;
		}
		File file = ImageLoader.getInstance().getDiskCache().get(photoH.album.imageUrl);
		// On a disk-cache miss, the thumbnail shows at once and the full image is fetched with
		// ImageLoadCallback; on a hit, the view is tagged and the full image is displayed.
		if (file == null) {
			ImageLoaderUtil.display(photoH.album.thumbUrl,
					photoH.imageView, displayOptions);
			ImageLoaderUtil.loadImage(photoH.album.imageUrl,
					new ImageLoadCallback(this, photoH));
		} else {
			photoH.imageView.setTag(100);
			ImageLoaderUtil.display(photoH.album.imageUrl, photoH.imageView, displayOptions);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			if (ListUtil.isValidIndex(photoList, position)
					&& photoList.get(position) != null) {
				// A missing or zero comment_count keeps the album's old count; any other value
				// updates both the album and the button text.
				int changeComCount = data.getIntExtra("comment_count",
						((Album) photoList.get(position)).commentCount);
				if (changeComCount == 0) {
					changeComCount = ((Album) photoList.get(position)).commentCount;
				}
				((Album) photoList.get(position)).commentCount = changeComCount;

				commentButton.setText(changeComCount + "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_save:
			String imagePath = Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera";
			String tempImageName = String.valueOf(System.currentTimeMillis());
			String fileName = imagePath + "/" + tempImageName;
			// Saves the bitmap currently drawn in the current holder's view under a timestamp
			// name. A false result shows the no-sdcard toast; a true one passes the path to
			// ImageSaver.scanFile and shows a success toast.
			boolean saved = ImageSaver.saveBitmap(((BitmapDrawable) ((PhotoHolder) holders
					.get(position)).imageView.getDrawable()).getBitmap(),
					Environment.getExternalStorageDirectory() + "/DCIM/Camera",
					tempImageName);
			if (saved) {
				ImageSaver.scanFile(fileName, this);
				ToastUtil.show("保存成功");
			} else {
				ToastUtil.show("未找到sdcard!");
			}
			break;
		case R.id.btn_comment:
			intent = new Intent(this, CommentActivity.class);

			intent.putExtra("ext_normal",
					((Album) photoList.get(position)).id);
			// Request code 101 routes the return to onActivityResult, which refreshes the comment
			// count.
			startActivityForResult(intent, 101);

			break;
		}
	}
}
