/*
 * Serves the prebuilt image views of PhotoHolder entries instead of inflating pages, so each
 * photo's view is reused whenever its page comes back.
 */
package com.hd.wiwi;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages of PhotoActivity, one image view per photo.
 */
class PhotoPagerAdapter extends PagerAdapter {
	final PhotoActivity activity;
	final ArrayList holders;

	PhotoPagerAdapter(PhotoActivity activity, ArrayList holders) {
		this.activity = activity;
		this.holders = holders;
	}

	@Override
	public int getCount() {
		return holders.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, which is what instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = ((PhotoHolder) holders.get(position)).imageView;
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view is enough, because the holder keeps it for the next instantiateItem.
		container.removeView((View) object);
	}
}
