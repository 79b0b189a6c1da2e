/*
 * Shows four ranking lists for one user in a swipeable pager with a tab strip and a sliding
 * indicator image. The user id comes from the userID extra, and each of the four ListPageView
 * pages is built with list types 1 to 4 and a fixed second argument of 2. Each tab layout carries
 * its index as its tag, so tapping a tab moves the pager to that page. The call order matters:
 * initTabs fills the tab lists, and updateTabs and bindTabClicks both index into them.
 */
package com.hd.wiwi;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.adapter.MainPagerAdapter;
import com.hd.util.ScreenUtils;
import com.hd.view.ListPageView;
import com.hd.view.MViewPager;

import java.util.ArrayList;
import java.util.List;

public class AnchorFansRankActivity extends BaseActivity implements
		View.OnClickListener {

	private int userId;
	private int indicatorWidth;
	private MViewPager viewPager;
	ImageView indicator;
	private int indicatorOffset = 0;
	int selectedIndex = 0;
	private TextView tabFans, tabFollow, tabGift, tabRank;
	private LinearLayout tabFansLayout, tabFollowLayout, tabGiftLayout,
			tabRankLayout;
	private List tabViews = new ArrayList();
	private List tabLayouts = new ArrayList();

	/**
	 * Highlights the tab at index, resets the tab at oldIndex, and makes only the current tab
	 * unclickable so tapping it again does nothing. Both indices must be in the range 0 to 3.
	 */
	final void updateTabs(int index, int oldIndex) {
		((TextView) tabViews.get(index)).setTextColor(getResources()
				.getColor(R.color.text_highlight));
		((TextView) tabViews.get(oldIndex)).setTextColor(getResources().getColor(
				R.color.tab_normal));
		((View) tabLayouts.get(oldIndex)).setClickable(true);
		((View) tabLayouts.get(index)).setClickable(false);
	}

	/**
	 * The order in tabViews and tabLayouts matches the tag values 0 to 3 and the page order in the
	 * pager. onClick and updateTabs rely on this.
	 */
	private void initTabs() {
		tabFans = (TextView) findViewById(R.id.tvFans);
		tabFollow = (TextView) findViewById(R.id.tvFollow);
		tabGift = (TextView) findViewById(R.id.tvGift);
		tabRank = (TextView) findViewById(R.id.tvRank);

		tabViews.add(tabFans);
		tabViews.add(tabFollow);
		tabViews.add(tabGift);
		tabViews.add(tabRank);

		tabFansLayout = (LinearLayout) findViewById(R.id.tabFans);
		tabFollowLayout = (LinearLayout) findViewById(R.id.tabFollow);
		tabGiftLayout = (LinearLayout) findViewById(R.id.tabGift);
		tabRankLayout = (LinearLayout) findViewById(R.id.tabRank);

		tabFansLayout.setTag(0);
		tabFollowLayout.setTag(1);
		tabGiftLayout.setTag(2);
		tabRankLayout.setTag(3);

		tabLayouts.add(tabFansLayout);
		tabLayouts.add(tabFollowLayout);
		tabLayouts.add(tabGiftLayout);
		tabLayouts.add(tabRankLayout);

		// The first tab starts highlighted to match the pager's starting page, 0.
		tabFans.setTextColor(getResources().getColor(R.color.text_highlight));
	}

	private void initViewPager() {
		List pages = new ArrayList();
		viewPager = (MViewPager) findViewById(R.id.vpTabContainer);
		// Pages are added in the same order as the tabs, so page i belongs to tab i.
		pages.add(new ListPageView(viewPager, 1, 2, userId).createView(this));
		pages.add(new ListPageView(viewPager, 2, 2, userId).createView(this));
		pages.add(new ListPageView(viewPager, 3, 2, userId).createView(this));
		pages.add(new ListPageView(viewPager, 4, 2, userId).createView(this));
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void initIndicator() {
		indicator = (ImageView) findViewById(R.id.iconTabIndicator);
		indicatorWidth = indicator.getDrawable().getIntrinsicWidth();
		// Centers the indicator in a quarter of the screen width. For example, a 1080 px screen and
		// a 60 px indicator give (270 - 60) / 2 = 105 px.
		indicatorOffset = (ScreenUtils.getScreenWidth(this) / 4 - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		// The offset is applied once as a translation matrix. The matrix takes effect only when
		// the ImageView uses the MATRIX scale type.
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);
	}

	public void initViews() {
		initTitleBar();
		titleText.setText(this.getString(R.string.anchor_fans_rank_title));
		initTabs();
		initIndicator();
		initViewPager();

	}

	/**
	 * Must run after initTabs has filled tabLayouts. The tab at selectedIndex, initially 0, is
	 * made unclickable.
	 */
	protected void bindTabClicks() {

		for (int i = 0; i < tabLayouts.size(); i++) {
			((View) tabLayouts.get(i)).setOnClickListener(this);
		}

		((View) tabLayouts.get(selectedIndex)).setClickable(false);

	}

	@Override
	public void onClick(View v) {
		// The tag holds an Integer, which is unboxed here to pick the pager page.
		this.viewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_fans_rank);
		// Defaults to 0 when the extra is missing.
		userId = getIntent().getIntExtra("userID", 0);
		initViews();
		bindTabClicks();
	}
}
