/*
 * Watches touches on the page's scroll view to load further pages, keyed on the loading row's
 * visibility and the pageIndex counter it shares with the page.
 */
package com.hd.view;

import com.hd.wiwi.HostCallback;
import android.view.MotionEvent;
import android.view.View;

import com.hd.api.ApiClient;
import com.hd.wiwi.PersonInfoActivity;

/**
 * Scroll of PhotoPageView: when a touch ends at the bottom, shows the loading row and asks for
 * the next 16 photos (message 102). No new request while the loading row shows.
 */
class PhotoScrollTouchListener implements View.OnTouchListener {
	final PhotoPageView page;

	PhotoScrollTouchListener(PhotoPageView page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && page.loadingLayout.getVisibility() != View.VISIBLE) {
			View content = page.scrollView.getChildAt(0);
			// The view is at the bottom when its visible bottom edge reaches the content height:
			// with content 2000 px, view 800 px and scrollY 1200, 1200 + 800 >= 2000 starts the
			// load.
			if (content != null && page.scrollView.getScrollY() + page.scrollView.getHeight() >= content.getMeasuredHeight()) {
				page.loadingLayout.setVisibility(View.VISIBLE);
				// Incremented before the request, so the call asks for the page after the last one
				// loaded.
				page.pageIndex++;
				ApiClient.getPhotos(((PersonInfoActivity) page.activity).userInfo.id, page.pageIndex, 16, 0,
						new HostCallback(page, 102));
			}
		}
		// Returning false lets the scroll view still handle the touch itself.
		return false;
	}
}
