/*
 * setCards copies the given list into cards and triggers a rebuild. instantiateItem inflates one
 * card per position, tags the view with its VideoEntry and gives it the single shared WallListener
 * for touch and click. The view itself is the page key, which isViewFromObject and destroyItem
 * rely on.
 */
package com.hd.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.chat.image.ActivityUtils;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.model.VideoEntry;
import com.hd.wiwi.R;

import java.util.LinkedList;

/**
 * The wall above a keyword list: a pager of cards (cover and title). A tap opens the card's video.
 */
public class WallAdapter extends PagerAdapter {

	private Activity activity;
	/**
	 * Holds this adapter's own copy of the last list passed to setCards, so later changes to the
	 * caller's list don't reach the pager.
	 */
	private LinkedList cards = new LinkedList();
	public WallListener wallListener = new WallListener();

	public WallAdapter(Activity activity) {
		this.activity = activity;
	}

	/** null leaves the wall with no cards. */
	public void setCards(LinkedList list) {
		cards.clear();
		if (list != null)
			cards.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged,
		// so new cards replace the old ones.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		VideoEntry card = (VideoEntry) cards.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_wall_card, container, false);
		ImageLoaderUtil.display(card.imageUrl, (ImageView) view.findViewById(R.id.wall_image),
				ImageLoaderUtil.plainOptions);
		((TextView) view.findViewById(R.id.wall_title)).setText(card.title);
		// The tag carries the entry to WallListener.onClick.
		view.setTag(card);
		view.setOnTouchListener(wallListener);
		view.setOnClickListener(wallListener);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Keeps the page pager (viewPager) from taking a swipe that starts on a card, and opens a
	 * tapped card.
	 */
	public class WallListener implements View.OnTouchListener, View.OnClickListener {
		/**
		 * Set from outside; while it is null, swipes that start on cards are not blocked.
		 */
		public MViewPager viewPager;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (viewPager != null && event.getAction() == MotionEvent.ACTION_DOWN)
				viewPager.requestDisallowInterceptTouchEvent(true);
			// Returning false leaves the event to the card, so its click listener still fires.
			return false;
		}

		@Override
		public void onClick(View v) {
			ActivityUtils.openEntry(activity, (VideoEntry) v.getTag());
		}
	}
}
