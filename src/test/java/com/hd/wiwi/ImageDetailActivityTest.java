/*
 * Opens the full-size image screen with the extras a trend detail passes: the image URL plus the
 * thumbnail's on-screen position and size. It then waits until the image loader holds the picture
 * in memory and taps the content root.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/** A trend's image at full size, opened from the trend detail. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

	@Test
	public void loadsTheImageAndATapCloses() throws Exception {
		TestBackend.start();
		String url = "http://127.0.0.1:18080/file/trend901.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class);
		intent.putExtra("ext_normal", url);
		intent.putExtra("locationX", 10);
		intent.putExtra("locationY", 100);
		intent.putExtra("width", 150);
		intent.putExtra("height", 100);
		ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		// Waiting on the memory cache rather than on a view means the download has finished before
		// the tap, so closing is checked on a loaded image.
		TestBackend.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// A single tap on the root view is enough to finish the screen.
		assertTrue(activity.isFinishing());
	}
}
