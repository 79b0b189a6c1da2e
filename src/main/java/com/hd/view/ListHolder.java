/*
 * Wraps a chat-message list inflated from view_sendlist, using an adapter supplied by the caller,
 * with a blank 10dp header row above the first message.
 */
package com.hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.adapter.ChatMessageAdapter;
import com.hd.util.ScreenUtils;
import com.hd.wiwi.R;

public class ListHolder {
	public LinearLayout rootView;
	public ListView listView;
	LayoutInflater inflater;
	public ChatMessageAdapter adapter;

	public ListHolder(Context context, ChatMessageAdapter adapter) {
		this.adapter = adapter;
		initView(context);
	}

	public void initView(Context context) {
		this.inflater = LayoutInflater.from(context);
		rootView = (LinearLayout) inflater
				.inflate(R.layout.view_sendlist, null);
		listView = (ListView) rootView
				.findViewById(R.id.page_song_layout_listview);

		// 列表顶部留出10dp的空白
		TextView textView = new TextView(context);
		textView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 10.0F)));
		// A header row shifts item positions: an item click on this list reports adapter index +
		// 1.
		listView.addHeaderView(textView);

		listView.setAdapter(adapter);
	}
}
