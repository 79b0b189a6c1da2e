/*
 * Runs as a Robolectric test with native graphics, so drawing produces real pixels. launch()
 * starts the backend and sets up MainActivity. It then alternates looper time with real sleeps so
 * that delayed posts and background requests both get to finish. Finally it lays the decor view
 * out at 720x1280, prints the texts and draws the PNG. printTexts walks the view tree depth first
 * and skips any subtree that is not visible.
 */
package com.hd.wiwi;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.wiwi.main.MainActivity;

/**
 * The start command's launcher, not a test: it does the host's part. It starts the stand-in
 * backend, launches MainActivity as the manifest names it, lets its first requests finish,
 * prints the visible texts and writes the screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		TestBackend.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the lists load after short delays: let the clock run while the requests finish
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		View screen = activity.getWindow().getDecorView();
		// The view is measured and laid out by hand at exactly 720x1280 so the drawn screen
		// matches the bitmap's size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is GONE or INVISIBLE returns before its children are visited, so only shown
		// text is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
