/*
 * Builds one HeaderListPanel over the layout's list and requests its data each time the view is
 * created, so returning to a tab whose view was destroyed loads again.
 */
package com.hd.wiwi.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.view.HeaderListPanel;
import com.hd.view.MyListView;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.R;

/**
 * Home tab "发现": every anchor (an empty keyword), pull to refresh, more at the bottom.
 */
public class FragmentDefFind extends BaseFragment {
	private View rootView;
	private HeaderListPanel panel;

	@Override
	protected void initViews() {
		MyListView listView = (MyListView) rootView.findViewById(R.id.main_list);
		panel = new HeaderListPanel("", listView);
		// createView is called only for what it does to the given list; the fragment returns the
		// inflated rootView, not the value of this call.
		panel.createView(getActivity());
	}

	@Override
	protected void bindListeners() {
		// HeaderListPanel binds the list's refresh listeners itself.
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_list, container, false);
		initViews();
		bindListeners();
		// The request is made only after the panel exists, since initViews creates it.
		panel.requestData();
		return rootView;
	}
}
