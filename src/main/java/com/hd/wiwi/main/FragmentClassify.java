/*
 * Wraps one ColumnListPage in a fragment. The type comes from the constructor and can be replaced
 * by a "type" bundle value in onLoadData, and it is read when the view is built. The title bar is
 * set from onResume and onHiddenChanged, only while the fragment is visible and added.
 */
package com.hd.wiwi.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.view.ColumnListPage;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.R;

/**
 * A classify page: the list of one type ("type" from the menu: Hit, Model, Artist, Film) with the
 * page's name in the title bar. The subclasses fix the type and title of each menu item.
 */
public class FragmentClassify extends BaseFragment {
	/**
	 * List type handed to ColumnListPage; it has to be final before onCreateView, because
	 * initViews reads it there.
	 */
	String type;
	/** The menu item's title string. */
	int titleRes;
	private ColumnListPage page;

	public FragmentClassify() {
		// The platform recreates a fragment through a public no-argument constructor; this one
		// defaults to the live list.
		this("Hit", R.string.menu_live);
	}

	FragmentClassify(String type, int titleRes) {
		this.type = type;
		this.titleRes = titleRes;
	}

	@Override
	public void onLoadData(Bundle bundle) {
		// A missing bundle or a missing "type" keeps the constructor's value.
		if (bundle != null && bundle.getString("type") != null) {
			type = bundle.getString("type");
		}
	}

	@Override
	protected void initViews() {
		// Built without a pager, because this page stands alone and is not one page of a pager.
		page = new ColumnListPage(getActivity(), null, type);
	}

	@Override
	protected void bindListeners() {
		// ColumnListPage binds its list's refresh listeners itself.
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initViews();
		bindListeners();
		// initViews builds a new page on every view creation, and that page's view is the
		// fragment's whole view.
		return page.getView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MainActivity also calls this when the page is opened again from the menu, before showing
		// it. A hidden page leaves the title bar alone; it takes it when shown (onHiddenChanged).
		if (!isHidden())
			onHiddenChanged(false);
		// The refresh runs on every resume, even while the page is hidden.
		page.refreshDelayed();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// A page hidden before its first opening is shown before it is added; onResume sets the title then.
		if (!hidden && isAdded())
			((MainActivity) getActivity()).setTitleBar(true, true, getString(titleRes));
	}
}
