/*
 * Adapts a list of activity JSONObjects, holding the list by reference. setData swaps in a new
 * list and redraws, and getView fills a recycled or newly inflated row from the object's fields.
 */
package com.hd.wiwi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.chat.image.ImageLoaderUtil;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Hot activity rows: picture, name, description and whether it is still running (status 1).
 */
class ActivityAdapter extends BaseAdapter {
	final Context context;
	List items;

	ActivityAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	void setData(LinkedList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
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
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_adapter_item, parent, false);
		// Every row field is set on each call, so a recycled row keeps nothing from its last item.
		// A missing key gives empty text through optString, and a missing status gives 0, which is
		// shown as ended.
		JSONObject act = (JSONObject) items.get(position);
		ImageLoaderUtil.display(act.optString("act_img"), (ImageView) convertView.findViewById(R.id.act_img),
				ImageLoaderUtil.plainOptions);
		((TextView) convertView.findViewById(R.id.act_name)).setText(act.optString("act_name"));
		((TextView) convertView.findViewById(R.id.act_desc)).setText(act.optString("act_desc"));
		((TextView) convertView.findViewById(R.id.act_status)).setText(
				act.optInt("status") == 1 ? R.string.act_running : R.string.act_ended);
		return convertView;
	}
}
