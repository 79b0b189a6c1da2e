/*
 * A plain holder for a rank row's views, with no adapter reference.
 */
package com.hd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a rank row. */
class RankViewHolder {
	View item;
	ImageView number, icon, vip, level;
	TextView name, family, id;
}
