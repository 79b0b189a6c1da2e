/*
 * Base for home tabs made of cards over a pager: onCreateView inflates the layout, builds one
 * CardItem and one page per label, binds the page listener and loads the current page. Subclasses
 * supply the labels, the page views and the load call, and createPage is called once per label in
 * index order from 0. currentPage outlives the view, so a rebuilt view reopens on the last page.
 * pager is nulled with the view, so onTabSelected loads nothing until a view exists again.
 */
package com.hd.wiwi.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hd.adapter.MainPagerAdapter;
import com.hd.view.CardItem;
import com.hd.view.ItemClickListener;
import com.hd.view.MViewPager;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A home tab made of a row of CardItem tabs over a pager of list pages; a page loads when it is
 * first shown.
 */
abstract class CardPagerFragment extends BaseFragment implements ItemClickListener, ViewPager.OnPageChangeListener {
	View rootView;
	MViewPager pager;
	final List<CardItem> cards = new ArrayList<CardItem>();
	/**
	 * Index of the selected card and page; kept across onDestroyView.
	 */
	int currentPage;

	abstract String[] labels();

	abstract View createPage(int index);

	/** Loads (or refreshes) the page at index. */
	abstract void showPage(int index);

	/** Called by FragmentDefaultMain each time this tab is picked. */
	public void onTabSelected() {
		if (pager != null) {
			showPage(currentPage);
		}
	}

	@Override
	protected void initViews() {
		LinearLayout tabs = (LinearLayout) rootView.findViewById(R.id.main_card_tabs);
		pager = (MViewPager) rootView.findViewById(R.id.main_card_pager);
		// Cleared so a recreated view does not keep the cards of the previous one.
		cards.clear();
		List<View> pages = new ArrayList<View>();
		String[] labels = labels();
		for (int i = 0; i < labels.length; i++) {
			CardItem card = new CardItem(getActivity(), i);
			card.setLabel(labels[i]);
			card.setListener(this);
			// Zero width with weight 1 gives each card an equal share of the row; three labels get
			// a third each.
			tabs.addView(card.getView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			cards.add(card);
			pages.add(createPage(i));
		}
		pager.setAdapter(new MainPagerAdapter(pages));
		pager.setCurrentItem(currentPage);
		// The page listener is bound only afterwards, in bindListeners, so this setCurrentItem
		// does not reach onPageSelected and the card is marked here instead.
		cards.get(currentPage).setSelectedState(true);
	}

	@Override
	protected void bindListeners() {
		pager.setOnPageChangeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_card_pager, container, false);
		initViews();
		bindListeners();
		// The first load happens only once the views and the listener exist.
		showPage(currentPage);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// With pager null, onTabSelected does nothing between view destruction and the next
		// onCreateView.
		pager = null;
		super.onDestroyView();
	}

	@Override
	public void onItemClick(int index) {
		pager.setCurrentItem(index);
	}

	@Override
	public void onPageSelected(int position) {
		// The previous card is unmarked through the old currentPage before that value is
		// overwritten.
		cards.get(currentPage).setSelectedState(false);
		cards.get(position).setSelectedState(true);
		currentPage = position;
		// Runs on every selection, so going back to a page loads it again.
		showPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only the settled page matters.
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the settled page matters.
	}
}
