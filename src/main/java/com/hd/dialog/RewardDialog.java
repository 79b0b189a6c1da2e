/*
 * Lays out reward groups in a scroll container. For each key of the outer map it inflates
 * item_reward_group with the group icon, then adds one item_reward_entry per inner entry, with the
 * item drawable beside its quantity label. The title, an optional level hint, the message and one
 * confirm button complete the dialog. The button wraps the caller's listener in a
 * RewardConfirmListener, and the dialog's width is set to 85% of the screen width.
 */
package com.hd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hd.util.ScreenUtils;
import com.hd.util.StringUtil;

import java.util.Map;
import com.hd.wiwi.R;

public class RewardDialog extends Dialog {

	public RewardDialog(Context context, int theme, String title,
			Map<Integer, Map<Integer, String>> rewards, String level, String msg,
			String button, View.OnClickListener clickListener) {
		super(context, theme);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// One params object with a 10 px left margin is shared by every item after the first in
		// each group, spacing the items apart.
		params.setMargins(10, 0, 0, 0);
		View windowView = LayoutInflater.from(context).inflate(
				R.layout.dialog_reward, null);
		ScrollView containerScroll = (ScrollView) windowView
				.findViewById(R.id.reward_scroll);
		LinearLayout container = (LinearLayout) windowView
				.findViewById(R.id.reward_container);
		((TextView) windowView.findViewById(R.id.dialog_title)).setText(title);
		// An empty level leaves the hint view with the visibility it has in the layout.
		if (!StringUtil.isEmpty(level)) {
			TextView hint = (TextView) windowView.findViewById(R.id.reward_hint);
			hint.setText(level);
			hint.setVisibility(View.VISIBLE);
		}
		for (Integer typeId : rewards.keySet()) {
			View reward = LayoutInflater.from(context).inflate(
					R.layout.item_reward_group, null);
			ImageView typeIcon = (ImageView) reward.findViewById(R.id.reward_group_icon);
			// Group id 0 hides the group icon and gives the scroll view 5 px top and 15 px bottom
			// margins. Below, it also puts each item drawable above its label instead of to its
			// left.
			if (typeId == 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 5, 0, 15);
				containerScroll.setLayoutParams(lp);
				typeIcon.setVisibility(View.GONE);
			} else
				typeIcon.setImageResource(typeId);
			LinearLayout typeContainer = (LinearLayout) reward
					.findViewById(R.id.reward_group_items);
			int j = 1;
			for (Integer icon : rewards.get(typeId).keySet()) {
				View r = LayoutInflater.from(context).inflate(
						R.layout.item_reward_entry, null);
				TextView quantity = (TextView) r.findViewById(R.id.reward_entry);
				if (typeId == 0) {
					quantity
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									context.getResources().getDrawable(
											icon), null, null);
				} else {
					quantity
							.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											icon), null, null, null);
				}
				quantity.setCompoundDrawablePadding(3);
				quantity.setText(rewards.get(typeId).get(icon));
				// j counts items within the group from 1, so only the first item keeps its
				// inflated layout params.
				if (j != 1)
					quantity.setLayoutParams(params);
				typeContainer.addView(r);
				j += 1;
			}
			container.addView(reward);
		}
		containerScroll.setVisibility(View.VISIBLE);

		((TextView) windowView.findViewById(R.id.reward_message)).setText(msg);
		Button confirm = (Button) windowView.findViewById(R.id.reward_confirm);
		confirm.setText(button);
		confirm.setOnClickListener(new RewardConfirmListener(this, clickListener));
		// The context must be an Activity for the screen width lookup. For example, a 1080 px wide
		// screen gives a width of 918 px, and the height wraps the content.
		setContentView(windowView, new ViewGroup.LayoutParams((int) ((ScreenUtils
				.getScreenWidth((Activity) context)) * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
