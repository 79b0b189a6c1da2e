package com.hd.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hd.model.Comment2;
import com.hd.wiwi.R;

/**
 * Video comment rows; the text carries its Comment2 as tag and reaches the screen's btnClick.
 */
public class CommentAdapter2 extends ArrayAdapter<Comment2> {

	public CommentAdapter2(Context context, ArrayList<Comment2> comments) {
		super(context, 0, comments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment2, parent, false);
		Comment2 comment = getItem(position);
		((TextView) convertView.findViewById(R.id.comment2_item_name)).setText(comment.userName);
		TextView content = (TextView) convertView.findViewById(R.id.countent);
		content.setText(comment.content);
		content.setTag(comment);
		return convertView;
	}
}
