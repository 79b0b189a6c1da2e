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

/**
 * Builds one row per group in rewards, each holding its icon-and-text entries. The context must be
 * an Activity for the width calculation.
 */
public class RewardDialog extends Dialog {

	public RewardDialog(Context context, int theme, String title,
			Map<Integer, Map<Integer, String>> rewards, String level, String msg,
			String button, View.OnClickListener clickListener) {
		super(context, theme);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels. This one params object is shared by every entry except the first
		// in each group.
		params.setMargins(10, 0, 0, 0);
		View windowView = LayoutInflater.from(context).inflate(
				2130903166, null);
		ScrollView containerScroll = (ScrollView) windowView
				.findViewById(2131296922);
		LinearLayout container = (LinearLayout) windowView
				.findViewById(2131296923);
		((TextView) windowView.findViewById(2131296367)).setText(title);
		if (!StringUtil.isEmpty(level)) {
			TextView hint = (TextView) windowView.findViewById(2131296921);
			hint.setText(level);
			hint.setVisibility(View.VISIBLE);
		}
		for (Integer typeId : rewards.keySet()) {
			View reward = LayoutInflater.from(context).inflate(
					2130903167, null);
			ImageView typeIcon = (ImageView) reward.findViewById(2131296926);
			// Group id 0 means no group icon. It also resets the scroll container's params to wrap
			// content with top and bottom margins.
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
					.findViewById(2131296927);
			int j = 1;
			// rewards must hold a non-null map for every key.
			for (Integer icon : rewards.get(typeId).keySet()) {
				View r = LayoutInflater.from(context).inflate(
						2130903168, null);
				TextView quantity = (TextView) r.findViewById(2131296928);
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
				// Only entries after the first get the left margin, which puts space between them
				// but not before the first.
				if (j != 1)
					quantity.setLayoutParams(params);
				typeContainer.addView(r);
				j += 1;
			}
			container.addView(reward);
		}
		containerScroll.setVisibility(View.VISIBLE);

		((TextView) windowView.findViewById(2131296924)).setText(msg);
		Button confirm = (Button) windowView.findViewById(2131296925);
		confirm.setText(button);
		confirm.setOnClickListener(new RewardConfirmListener(this, clickListener));
		// The dialog is 85% of the screen width, e.g. 1080 * 0.85 = 918px.
		setContentView(windowView, new ViewGroup.LayoutParams((int) ((ScreenUtils
				.getScreenWidth((Activity) context)) * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
