/*
 * Shows four ranking lists in a swipeable pager under a row of four tabs. Each page is a
 * ListPageView built with a type from 1 to 4, a constant 1 and the logged-in user's id. The pages
 * are added in type order, so page i matches the tab tagged i. Tab taps move the pager through
 * onClick, and RankingPageChangeListener is attached to the pager for page changes. selectTab
 * recolours the labels and leaves only the active tab unclickable.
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

public class RankingActivity extends BaseActivity implements View.OnClickListener {
	private int cursorOffset = 0;
	private int imageWidth;
	ImageView cursorView;
	/**
	 * Current page index; bindListeners makes its tab unclickable at start.
	 */
	int currentTab = 0;
	private TextView tabLabel0, tabLabel1, tabLabel2, tabLabel3;
	private LinearLayout tabLayout0, tabLayout1, tabLayout2, tabLayout3;
	/**
	 * Filled by initTabs in tab order, so index i in both lists is tab i and pager page i.
	 */
	private List tabLabelList = new ArrayList();
	private List tabLayoutList = new ArrayList();;
	private MViewPager viewPager;
	private ListPageView rankingPage2, rankingPage3, rankingPage4, rankingPage5;

	/**
	 * Highlights the new tab, greys the old one and makes only the new one unclickable; if both
	 * indexes are equal, that tab ends greyed and unclickable.
	 */
	final void selectTab(int index, int oldindex) {
		((TextView) tabLabelList.get(index)).setTextColor(getResources()
				.getColor(R.color.topbar));
		((TextView) tabLabelList.get(oldindex)).setTextColor(getResources()
				.getColor(R.color.hint));
		((View) tabLayoutList.get(oldindex)).setClickable(true);
		((View) tabLayoutList.get(index)).setClickable(false);
	}

	private void initTabs() {
		tabLabel0 = (TextView) findViewById(R.id.tab_one_text);
		tabLabel1 = (TextView) findViewById(R.id.tab_two_text);
		tabLabel2 = (TextView) findViewById(R.id.tab_three_text);
		tabLabel3 = (TextView) findViewById(R.id.tab_four_text);
		tabLabelList.add(tabLabel0);
		tabLabelList.add(tabLabel1);
		tabLabelList.add(tabLabel2);
		tabLabelList.add(tabLabel3);

		tabLayout0 = (LinearLayout) findViewById(R.id.tab_one);
		tabLayout1 = (LinearLayout) findViewById(R.id.tab_two);
		tabLayout2 = (LinearLayout) findViewById(R.id.tab_three);
		tabLayout3 = (LinearLayout) findViewById(R.id.tab_four);
		tabLayout0.setTag(0);
		tabLayout1.setTag(1);
		tabLayout2.setTag(2);
		tabLayout3.setTag(3);
		tabLayoutList.add(tabLayout0);
		tabLayoutList.add(tabLayout1);
		tabLayoutList.add(tabLayout2);
		tabLayoutList.add(tabLayout3);
		tabLabel0.setTextColor(getResources().getColor(R.color.topbar));

	}

	// 四个排行页面,类型值依次为1到4
	private void initPages() {
		List pages = new ArrayList();
		viewPager = (MViewPager) findViewById(R.id.vPager);

		// rankingPage3 holds type 1, rankingPage2 type 2, rankingPage4 type 3 and rankingPage5
		// type 4; the add order, not the field names, decides each page's index.
		rankingPage3 = new ListPageView(viewPager, 1,
				1, MvApplication.getInstance().getUserInfo().userId);
		pages.add(rankingPage3.createView(this));

		rankingPage2 = new ListPageView(viewPager, 2,
				1, MvApplication.getInstance().getUserInfo().userId);
		pages.add(rankingPage2.createView(this));

		rankingPage4 = new ListPageView(viewPager,
				3, 1,
				MvApplication.getInstance().getUserInfo().userId);
		pages.add(rankingPage4.createView(this));

		rankingPage5 = new ListPageView(viewPager, 4,
				1, MvApplication.getInstance().getUserInfo().userId);
		pages.add(rankingPage5.createView(this));

		viewPager.setAdapter(new MainPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new RankingPageChangeListener(this));

	}

	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		imageWidth = cursorView.getDrawable().getIntrinsicWidth();
		// Centres the cursor within a quarter of the screen width. For example, a 720 px screen and
		// a 40 px cursor give (180 - 40) / 2 = 70.
		cursorOffset = ((ScreenUtils.getScreenWidth(this) / 4) - imageWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	protected void initViews() {
		initTabs();
		initCursor();
	}

	protected void bindListeners() {
		for (int i = 0; i < tabLayoutList.size(); i++) {
			((View) tabLayoutList.get(i)).setOnClickListener(this);
		}
		((View) tabLayoutList.get(currentTab)).setClickable(false);
	}

	@Override
	public void onClick(View v) {
		// Only the four tab layouts use this listener, and each one's tag is the page index set in
		// initTabs.
		viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);
		initTitleBar();
		titleText.setText(R.string.ranking);
		// initViews fills the tab lists before bindListeners walks them; initPages creates
		// viewPager, which onClick needs once a tab is tapped.
		initViews();
		bindListeners();
		initPages();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
