/*
 * Lists NumberedItem entries either as number plus title or as title only, chosen once by the
 * showNumber flag given at construction. Each bind sets the visibility of both layouts and fills
 * the text. It also attaches a fresh NumberedItemClickListener holding this adapter and the row's
 * position.
 */
package com.hd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.callback.ItemCallback;
import com.hd.model.NumberedItem;

import java.util.ArrayList;
import com.hd.wiwi.R;

public class NumberedListAdapter extends BaseAdapter {

	private Context context;
	ItemCallback callback;
	ArrayList items;
	private boolean showNumber;

	public NumberedListAdapter(Context context, ArrayList items,
			ItemCallback itemcallback, boolean ifshownumber) {
		super();
		this.items = items;
		this.context = context;
		callback = itemcallback;
		this.showNumber = ifshownumber;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated without a parent, so layout attributes on the root of item_numbered
		// are not applied; recycled rows are reused as they are.
		View rvEntry = convertView;
		if (rvEntry == null) {
			rvEntry = LayoutInflater.from(context).inflate(
					R.layout.item_numbered, null);
		}
		if (showNumber) {
			rvEntry.findViewById(R.id.numbered_group).setVisibility(View.VISIBLE);
			rvEntry.findViewById(R.id.numbered_title_only).setVisibility(View.GONE);
			TextView number = (TextView) rvEntry.findViewById(R.id.numbered_number);
			TextView title = (TextView) rvEntry.findViewById(R.id.numbered_title);
			// Concatenating with an empty string turns the number into a String for setText.
			number.setText("" + ((NumberedItem) items.get(position)).number);
			title.setText(((NumberedItem) items.get(position)).title);
		} else {
			rvEntry.findViewById(R.id.numbered_group).setVisibility(View.GONE);
			TextView title = (TextView) rvEntry.findViewById(R.id.numbered_title_only);
			title.setVisibility(View.VISIBLE);
			title.setText(((NumberedItem) items.get(position)).title);
		}
		// A new listener is set on every bind so a recycled row reports its current position
		// rather than the one it was created for.
		rvEntry.setOnClickListener(new NumberedItemClickListener(this, position));
		return rvEntry;
	}

}
