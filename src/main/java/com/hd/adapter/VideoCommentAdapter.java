/*
 * Binds VideoComment items from the ArrayAdapter's list to item_comment2 rows showing author name
 * and text. The super constructor gets resource id 0 because getView inflates its own layout and
 * never uses ArrayAdapter's default binding.
 */
package com.hd.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hd.model.VideoComment;
import com.hd.wiwi.R;

/**
 * Video comment rows; the text carries its VideoComment as tag and reaches the screen's btnClick.
 */
public class VideoCommentAdapter extends ArrayAdapter<VideoComment> {

	public VideoCommentAdapter(Context context, ArrayList<VideoComment> comments) {
		super(context, 0, comments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment2, parent, false);
		VideoComment comment = getItem(position);
		((TextView) convertView.findViewById(R.id.comment2_item_name)).setText(comment.userName);
		TextView content = (TextView) convertView.findViewById(R.id.countent);
		content.setText(comment.content);
		// The tag is reset on each bind, so a recycled row's click handler reads the comment it
		// now shows.
		content.setTag(comment);
		return convertView;
	}
}
