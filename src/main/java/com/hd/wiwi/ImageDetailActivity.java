/*
 * Builds a black full-screen ImageView in code and loads the image from the intent's URL into it.
 * When the thumbnail's bounds were passed, it also plays a 200 ms zoom that starts from them.
 */
package com.hd.wiwi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.hd.chat.image.ImageLoaderUtil;

/**
 * A trend's image at full size ("ext_normal" URL). It grows out of the small image's place
 * ("locationX", "locationY", "width", "height"); a tap closes it.
 */
public class ImageDetailActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(this);
		setContentView(imageView);
		ImageLoaderUtil.display(intent.getStringExtra("ext_normal"), imageView, ImageLoaderUtil.photoOptions);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int width = intent.getIntExtra("width", 0), height = intent.getIntExtra("height", 0);
		// Without a positive width and height there is no place to grow from, so the image appears
		// without animation.
		if (width > 0 && height > 0) {
			// The start scale on each axis is thumbnail size over screen size, and the pivot is
			// the thumbnail's centre. A 270 by 180 thumbnail at (100, 400) on a 1080 by 1920
			// screen starts at 0.25 by about 0.094, around (235, 490).
			ScaleAnimation grow = new ScaleAnimation((float) width / screenWidth, 1f, (float) height / screenHeight, 1f,
					intent.getIntExtra("locationX", 0) + width / 2, intent.getIntExtra("locationY", 0) + height / 2);
			grow.setDuration(200L);
			imageView.startAnimation(grow);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
