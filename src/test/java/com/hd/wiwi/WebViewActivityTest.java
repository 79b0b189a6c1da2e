/*
 * Opens the main screen, shows the sliding menu and taps its help row. It then builds
 * WebViewActivity from the very intent that row started. The test checks the help title and that
 * the WebView last loaded the help page on the local test backend.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hd.wiwi.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void menuHelpRowOpensTheHelpPageOnTheBackend() throws Exception {
		TestBackend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the main screen's startup requests finish before the menu is opened.
		TestBackend.settle();
		main.getSlidingMenu().showMenu();
		main.findViewById(R.id.menu_help).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Building the page from the started intent tests the title and URL extras the menu
		// actually passes.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(main.getString(R.string.help_title), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://127.0.0.1:18080/staticpage/help/help.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
