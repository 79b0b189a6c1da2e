/*
 * Binds AwardList.Award entries to item_award rows and forwards a row tap as the giver's user id.
 * The place number is firstPlace plus the row position, so a list that starts below the top places
 * passes the first place it shows. setItems replaces the contents of the caller's list in place.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.chat.image.ImageLoaderUtil;
import com.hd.listener.OnRankClickListener;
import com.hd.model.AwardList;
import com.hd.wiwi.R;

import java.util.List;

/**
 * Award rows of a room: place (counted from firstPlace), avatar, nickname and coins given. A tap
 * tells the listener the giver's uid when there is a listener.
 */
public class AwardAdapter extends BaseAdapter implements View.OnClickListener {

	private List items;
	private OnRankClickListener listener;
	private int firstPlace;

	public AwardAdapter(Context context, List items, OnRankClickListener listener, int firstPlace) {
		this.items = items;
		this.listener = listener;
		this.firstPlace = firstPlace;
	}

	public void setItems(List list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardList.Award award = (AwardList.Award) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_award, parent, false);
			convertView.setOnClickListener(this);
		}
		// The tag is reset on every bind, so a recycled row reports the award it now shows, not
		// the one it was inflated for.
		convertView.setTag(award);
		((TextView) convertView.findViewById(R.id.award_place)).setText(String.valueOf(firstPlace + position));
		ImageLoaderUtil.display(award.avatarUrl, (ImageView) convertView.findViewById(R.id.award_avatar),
				ImageLoaderUtil.fadeOptions);
		((TextView) convertView.findViewById(R.id.award_name)).setText(award.nickname);
		((TextView) convertView.findViewById(R.id.award_amount)).setText(String.valueOf(award.amount));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, taps are ignored.
		if (listener != null)
			listener.userClick(((AwardList.Award) v.getTag()).userId);
	}
}
