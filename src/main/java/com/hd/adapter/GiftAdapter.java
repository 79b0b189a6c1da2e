/*
 * Binds Gift objects into rows that show the icon, name and either stock or free count, and gives
 * each row a GiftClickListener. A single selection is kept in two places that must agree:
 * selectedGift, and each Gift's selected flag, which getView reads for the highlight.
 * toggleSelection and clearSelection update both. sendSelected passes the selected gift to
 * sendListener. With showStock, each gift is also cached under "kucun_" + id so an older icon can
 * be evicted when a gift's version rises.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.cache.ObjectCache;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ResourceUtil;
import com.hd.model.Gift;
import com.hd.model.GiftType;
import com.hd.wiwi.R;

import java.util.List;

public class GiftAdapter extends ArrayAdapter {
	Context context;
	int itemWidth, itemHeight;
	private boolean showStock;
	/**
	 * The gift whose selected flag is true, or null when none is selected.
	 */
	public Gift selectedGift;

	/** Sends a gift: its id, currency and price. */
	public interface SendGiftClickListener {
		void sendClick(int id, int currencyId, String price);
	}

	/** Set by the room: the one that really sends. */
	public SendGiftClickListener listener;
	/** Given by the list's holder: told when the selected gift is sent. */
	private SendGiftClickListener sendListener;

	/** Full-width rows of their content's height, without the stock cache check. */
	public GiftAdapter(Context ctx, List<Gift> objects, SendGiftClickListener sendListener) {
		this(ctx, objects, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.sendListener = sendListener;
		// the shared gifts may still be marked by an earlier room's list
		for (Gift gift : objects)
			gift.selected = false;
	}

	/** Sends the selected gift, if one is selected. */
	public void sendSelected() {
		// Does nothing when nothing is selected or when the short constructor was not used.
		if (selectedGift != null && sendListener != null)
			sendListener.sendClick(selectedGift.id, selectedGift.currencyId, selectedGift.price);
	}

	/**
	 * w and h become the layout params of every newly inflated row; showStock turns on the version
	 * cache check.
	 */
	public GiftAdapter(Context ctx, List<Gift> objects, int w,
			int h, boolean showStock) {
		super(ctx, 0, objects);
		context = ctx;
		itemHeight = h;
		itemWidth = w;
		this.showStock = showStock;
	}

	/**
	 * Clears the flag and the field but does not call notifyDataSetChanged, so the highlight stays
	 * until the next redraw.
	 */
	public void clearSelection() {

		if (selectedGift != null) {
			selectedGift.selected = false;
			selectedGift = null;
		}

	}

	/**
	 * Tapping the selected gift deselects it. Tapping another gift clears the old flag and selects
	 * the new one; for example, with A selected, tapping B leaves only B flagged and selectedGift
	 * set to B.
	 */
	void toggleSelection(Gift gift) {

		if (gift.selected == true) {
			gift.selected = false;
			selectedGift = null;
			notifyDataSetChanged();
		} else {
			gift.selected = true;
			if (selectedGift == null) {
				selectedGift = gift;
				notifyDataSetChanged();
			} else {
				selectedGift.selected = false;
				// Calling notify before the assignment is harmless, because rows draw from the
				// flags, not from selectedGift.
				notifyDataSetChanged();
				selectedGift = gift;
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Gift item = (Gift) getItem(position);

		if (convertView == null) {

			LayoutInflater vi = LayoutInflater.from(getContext());
			// The row is inflated with no parent, so its size comes only from the explicit
			// itemWidth x itemHeight params set next.
			convertView = vi.inflate(R.layout.gift_list_item, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, itemHeight);
			convertView.setLayoutParams(lp);
		}

		ImageView image_icon = (ImageView) convertView
				.findViewById(R.id.gift_icon);

		TextView tvName = (TextView) convertView.findViewById(R.id.gift_name);
		tvName.setText(item.name);

		TextView tvStock = (TextView) convertView.findViewById(R.id.gift_stock);

		// Regular gifts show the stock number; other types show freeCount followed by a string
		// resource.
		if (item.type == GiftType.gift)
			tvStock.setText("" + item.stock);
		else
			tvStock.setText(item.freeCount + ResourceUtil.getString(R.string.free1));

		LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
		if (item.selected == true) {
			llItem.setBackgroundResource(R.drawable.shape_huanna_rect);
		} else
			llItem.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));

		// A fresh listener is attached on each bind, so a recycled row always acts on its current
		// item.
		llItem.setOnClickListener(new GiftClickListener(this, item));

		if (showStock) {
			// 礼物版本更新时清除旧图标缓存
			Gift temp = (Gift) ObjectCache.get("kucun_" + item.id);
			if (temp != null) {
				if (temp.version < item.version)
					ImageLoaderUtil.removeCache(temp.iconUrl);
			}
			ObjectCache.put("kucun_" + item.id, item);
		}

		// A bitmap from the synchronous load is set directly; otherwise the view falls back to
		// display() with giftIconOptions.
		if(ImageLoaderUtil.loadBitmapSync(item.iconUrl)!=null)
			image_icon.setImageBitmap(ImageLoaderUtil.loadBitmapSync(item.iconUrl));
		else
			ImageLoaderUtil.display(item.iconUrl,
					image_icon, ImageLoaderUtil.giftIconOptions);

		return convertView;
	}
}
