/*
 * Shows CommentItem rows, each with an icon and a play button. The button's tag holds its item, so
 * a click handler on that button can read the item back from the view.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.hd.chat.image.ImageLoaderUtil;
import com.hd.model.CommentItem;
import com.hd.wiwi.R;

import java.util.LinkedList;

public class ItemAdapter extends ArrayAdapter {
	Context context;

	public ItemAdapter(Context ctx, LinkedList<CommentItem> objects) {
		super(ctx, 0, objects);
		context = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentItem item = (CommentItem) getItem(position);

		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			convertView = vi.inflate(R.layout.record_item, null);
		}

		ImageView image_icon = (ImageView) convertView
				.findViewById(R.id.item_icon);
		Button btnPlay = (Button) convertView.findViewById(R.id.item_play);
		// The tag is reset on every bind so a recycled row never refers to an earlier item.
		btnPlay.setTag(item);
		// The synchronous load runs twice when it succeeds. If it yields nothing, display() with
		// recordIconOptions fills the icon instead.
		if(ImageLoaderUtil.loadBitmapSync(item.iconUrl)!=null)
			image_icon.setImageBitmap(ImageLoaderUtil.loadBitmapSync(item.iconUrl));
		else
			ImageLoaderUtil.display(item.iconUrl,
					image_icon, ImageLoaderUtil.recordIconOptions);
		return convertView;
	}

}
