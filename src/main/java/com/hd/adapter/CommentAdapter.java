/*
 * Binds Comment objects to item_comment rows: the author name, the text (prefixed with the reply
 * label and target name when the comment answers someone) and a reply action. setData and addData
 * clear and refill the constructor's list in place. The short constructor leaves maxLines at 0 and
 * sets no reply listener.
 */
package com.hd.adapter;

import java.util.List;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.model.Comment;
import com.hd.model.CommentActionListener;
import com.hd.model.ReplyItem;
import com.hd.wiwi.R;

/**
 * Comment rows over the caller's own list. The content text and the reply action (shown on
 * screens that are a CommentActionListener) carry their Comment as tag and reach the screen's
 * btnClick; with an OnReplyClickListener a tap on the text goes to it instead.
 */
public class CommentAdapter extends BaseAdapter {
	private final Context context;
	private final List data;
	private OnReplyClickListener replyListener;
	private int maxLines;

	public CommentAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
	}

	/** maxLines limits each comment's text to that many lines. */
	public CommentAdapter(Context context, List data, OnReplyClickListener listener, int maxLines) {
		this(context, data);
		this.replyListener = listener;
		this.maxLines = maxLines;
	}

	/** Replaces the rows. */
	public void setData(List list) {
		data.clear();
		addData(list);
	}

	/** Appends the rows. */
	public void addData(List list) {
		// A null list adds nothing, so setData(null) just empties the rows; the view is refreshed
		// either way.
		if (list != null)
			data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
		final Comment comment = (Comment) data.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.comment_item_name);
		TextView content = (TextView) convertView.findViewById(R.id.content_text);
		View reply = convertView.findViewById(R.id.comment_reply_text);
		name.setText(comment.userName);
		// Example: toUserName "x" and content "hi" give the reply string, a space, then "x: hi";
		// an empty or null toUserName shows only the content.
		content.setText(TextUtils.isEmpty(comment.toUserName) ? comment.content
				: context.getString(R.string.comment_reply) + " " + comment.toUserName + ": " + comment.content);
		content.setTag(comment);
		reply.setTag(comment);
		reply.setVisibility(context instanceof CommentActionListener ? View.VISIBLE : View.GONE);
		// A maxLines of 0 or less leaves the TextView's own line limit.
		if (maxLines > 0)
			content.setMaxLines(maxLines);
		if (replyListener != null) {
			// A new listener is set on every bind so the captured position and comment match the
			// row now shown.
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					replyListener.onReplyClick(position, new ReplyItem(comment.commentId));
				}
			});
		}
		return convertView;
	}
}
