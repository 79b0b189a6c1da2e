/*
 * Builds a popup view with a gift list and a "load more" footer, backed by the gift list held by
 * ChannelManager. The adapter's send-click callback is forwarded to whatever listener sits in the
 * public adapter.listener field, so callers attach their send handler there after construction;
 * until they do, clicks are ignored.
 */
package com.hd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.adapter.GiftAdapter;
import com.hd.manager.ChannelManager;
import com.hd.wiwi.R;

public class FooterListHolder {
	public LinearLayout rootView;
	public GiftAdapter adapter;

	public TextView footerText;
	private LayoutInflater inflater;
	private ListView listView;

	public FooterListHolder(Context context) {
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		this.inflater = LayoutInflater.from(context);

		rootView = (LinearLayout) inflater.inflate(R.layout.popup_footer, null);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView = (ListView) rootView.findViewById(R.id.popup_footer_listview);

		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to be shown.
		footerText = (TextView) inflater.inflate(R.layout.item_loadmore, null);
		listView.addFooterView(footerText);

		adapter = new GiftAdapter(context, ChannelManager.getInstance().giftList,
				new GiftAdapter.SendGiftClickListener() {
					@Override
					public void sendClick(int id, int currencyId, String price) {
						// The listener is read at click time, so one assigned after construction
						// still receives the click.
						if (adapter.listener != null) {
							adapter.listener.sendClick(id, currencyId, price);
						}
					}
				});
		listView.setAdapter(adapter);
	}
}
