/*
 * Shows at most 20 UserInfo entries as ranked rows. Each row has a numbered badge, avatar, VIP
 * badge, name, optional family name, level icon and id. Row clicks go to a RankClickListener built
 * with this adapter, the row position and the user. The listener is supplied through setListener,
 * and updateItems refills the held list in place.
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
import com.hd.chat.image.ProgressDrawables;
import com.hd.chat.image.ResourceUtil;
import com.hd.listener.OnRankClickListener;
import com.hd.model.UserInfo;
import com.hd.util.StringUtil;
import com.hd.wiwi.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	private List items;
	private Context context;
	OnRankClickListener listener;

	/** The listener type the rank views pass to setListener. */
	public interface RankListener extends OnRankClickListener {
	}

	/**
	 * The caller's list is kept by reference, so updateItems changes that same list.
	 */
	public RankAdapter(Context context, List items) {
		super();
		this.items = items;
		this.context = context;

	}

	public void setListener(OnRankClickListener listener) {
		this.listener = listener;
	}

	/**
	 * ls must be a different list from the held one; if it were the same list, clear would empty
	 * it first and nothing would be added back.
	 */
	public void updateItems(List ls) {
		items.clear();
		items.addAll(ls);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the rows at 20; 35 users still show only 20.
		return items.size() <= 20 ? items.size() : 20;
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

		final UserInfo user = (UserInfo) items.get(position);
		RankViewHolder vh = null;

		if (convertView == null) {
			vh = new RankViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_rank, parent, false);

			vh.item = convertView.findViewById(R.id.rank_item);
			vh.number = (ImageView) convertView.findViewById(R.id.rank_number);
			vh.icon = (ImageView) convertView.findViewById(R.id.rank_icon);
			vh.vip = (ImageView) convertView.findViewById(R.id.rank_vip);
			vh.level = (ImageView) convertView.findViewById(R.id.rank_level);
			vh.name = (TextView) convertView.findViewById(R.id.rank_name);
			vh.family = (TextView) convertView.findViewById(R.id.rank_family);
			vh.id = (TextView) convertView.findViewById(R.id.rank_id);
			convertView.setTag(vh);
		} else
			vh = (RankViewHolder) convertView.getTag();

		// The badge drawable is looked up by name, so position 0 uses "ic_rank1" and position 19
		// uses "ic_rank20".
		if (position < 20)
			vh.number.setImageDrawable(ResourceUtil.getDrawableByName("ic_rank"
					+ (position + 1)));
		

		ImageLoaderUtil.display(user.avatarUrl, vh.icon,
				ImageLoaderUtil.roundedOptions);

		// Visibility is reset first because a recycled row may have been hidden. vipType 2 and 1
		// select different badges, and any other value hides it.
		vh.vip.setVisibility(View.VISIBLE);
		if (user.vipType == 2) {
			vh.vip.setImageResource(R.drawable.ic_sportsman);
		} else if (user.vipType == 1)
			vh.vip.setImageResource(R.drawable.ic_plantinad);
		else
			vh.vip.setVisibility(View.INVISIBLE);

		vh.name.setText(user.nickname);
		// The family name shows only when it is non-empty; otherwise it is removed from the
		// layout.
		if (!StringUtil.isEmpty(user.familyName)) {
			vh.family.setVisibility(View.VISIBLE);
			vh.family.setText("" + user.familyName);
		} else
			vh.family.setVisibility(View.GONE);
		vh.level.setImageDrawable(ProgressDrawables.getLevelDrawable(user.level));
		vh.id.setText("ID:" + user.id);

		// A new listener is created on each bind, so the position and user always match the
		// current row.
		vh.item.setOnClickListener(new RankClickListener(this, position, user));
		return convertView;
	}

}
