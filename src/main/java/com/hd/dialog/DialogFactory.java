/*
 * Static helpers that build dialogs and, for some, show them. The createDialog overloads pick the
 * ActionDialog constructor by whether ifshowpro is passed, always with DialogTheme. The reward
 * helpers fill an ordered map from a group drawable id to an ordered map of item drawable id to
 * quantity label, then hand it to RewardDialog, where group id 0 marks a group shown without an
 * icon. The error and plain alerts use the platform AlertDialog.Builder instead.
 */
package com.hd.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.hd.callback.ErrorType;
import com.hd.chat.image.ResourceUtil;
import com.hd.constant.CheckInType;
import com.hd.constant.DialogColor;

import java.util.LinkedHashMap;
import java.util.Map;
import com.hd.wiwi.R;

public class DialogFactory {
	public static ActionDialog createDialog(Context context, String title,
			int titleColor, String message, int messageColor,
			int contentView, View.OnClickListener confirmFunc, String confirmWord,
			View.OnClickListener cancelFunc, String cancelWord, boolean cancelable,
			DialogInterface.OnCancelListener dismissListener) {
		return new ActionDialog(context, R.style.DialogTheme,
				title, titleColor, message, messageColor, contentView,
				confirmFunc, confirmWord, cancelFunc, cancelWord, cancelable,
				dismissListener);
	}

	public static ActionDialog createDialog(Context context, String title,
			int titleColor, String message, int messageColor,
			int contentView, View.OnClickListener confirmFunc, String confirmWord,
			View.OnClickListener cancelFunc, String cancelWord, boolean cancelable,
			DialogInterface.OnCancelListener dismissListener, boolean ifshowpro) {
		return new ActionDialog(context, R.style.DialogTheme,
				title, titleColor, message, messageColor, contentView,
				confirmFunc, confirmWord, cancelFunc, cancelWord, cancelable,
				dismissListener, ifshowpro);
	}

	/** A dialog whose confirm shows a progress bar when ifshowpro (set by setProgress). */
	public static ActionDialog createProgressDialog(Context context, String title,
			int titleColor, String message, int messageColor,
			int contentView, View.OnClickListener confirmFunc, String confirmWord,
			View.OnClickListener cancelFunc, String cancelWord, boolean cancelable,
			DialogInterface.OnCancelListener dismissListener, boolean ifshowpro) {
		// Delegates with identical arguments, so the result is the same as the ifshowpro overload
		// of createDialog.
		return createDialog(context, title, titleColor, message, messageColor, contentView,
				confirmFunc, confirmWord, cancelFunc, cancelWord, cancelable, dismissListener, ifshowpro);
	}

	public static RewardDialog createRewardDialog(Context context, DialogColor color,
			View.OnClickListener clickListener) {
		// LinkedHashMap keeps insertion order, which RewardDialog follows when laying out groups
		// and items.
		Map<Integer, Map<Integer, String>> rewards = new LinkedHashMap<Integer, Map<Integer, String>>();
		String message = "";
		// Each color adds exactly one group with one item. A color that matches none of the four
		// branches leaves both rewards and message empty, giving a dialog with no reward rows.
		if (color == DialogColor.GREEN) {
			Map<Integer, String> children = new LinkedHashMap<Integer, String>();
			children.put(R.drawable.reward_item_green, "x15");
			rewards.put(R.drawable.reward_green_pack, children);
			message = "\u606d\u559c\u60a8\u5df2\u83b7\u5f97\u5728\u7ebf\u5956\u52b1\u7eff\u8272\u793c\u5305\uff0c\u8ddd\u79bb\u4e0b\u4e00\u6863\u5956\u52b1\u8fd8\u670910\u5206\u949f\uff0c\u518d\u63a5\u518d\u5389\uff01";
		} else if (color == DialogColor.BLUE) {
			Map<Integer, String> children = new LinkedHashMap<Integer, String>();
			children.put(R.drawable.reward_item_blue, "x20");
			rewards.put(R.drawable.reward_blue_pack, children);
			message = "\u606d\u559c\u60a8\u5df2\u83b7\u5f97\u5728\u7ebf\u5956\u52b1\u84dd\u8272\u793c\u5305\uff0c\u8ddd\u79bb\u4e0b\u4e00\u6863\u5956\u52b1\u8fd8\u670920\u5206\u949f\uff0c\u518d\u63a5\u518d\u5389\uff01";
		} else if (color == DialogColor.VIOLET) {
			Map<Integer, String> children = new LinkedHashMap<Integer, String>();
			children.put(R.drawable.reward_item_violet, "x20");
			rewards.put(R.drawable.reward_violet_pack, children);
			message = "\u606d\u559c\u60a8\u5df2\u83b7\u5f97\u5728\u7ebf\u5956\u52b1\u7d2b\u8272\u793c\u5305\uff0c\u8ddd\u79bb\u4e0b\u4e00\u6863\u5956\u52b1\u8fd8\u670930\u5206\u949f\uff0c\u518d\u63a5\u518d\u5389\uff01";
		} else if (color == DialogColor.ORANGE) {
			Map<Integer, String> children = new LinkedHashMap<Integer, String>();
			children.put(R.drawable.reward_item_orange, "x20");
			rewards.put(R.drawable.reward_orange_pack, children);
			message = "\u606d\u559c\u60a8\u5df2\u83b7\u5f97\u5728\u7ebf\u5956\u52b1\u6a59\u8272\u793c\u5305\uff01";
		}
		// The level text is passed empty, so RewardDialog leaves its hint view untouched.
		return new RewardDialog(context, R.style.DialogTheme,
				"\u5728\u7ebf\u5956\u52b1", rewards, "",
				message, "\u786e\u5b9a", clickListener);
	}

	public static void showAlert(Activity context, String title, String msg,
			int icon) {
		// show creates and displays the dialog in one step; no buttons are added.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.show();
	}

	/**
	 * 创建错误提示框
	 *
	 * @param title
	 *            提示框标题
	 * @param errDesc
	 *            提示框错误内容
	 * @param cancelable
	 *            提示框是否可以手工关闭
	 */
	public static void showErrorDialog(Context context, ErrorType errCode,
			int errSubCode, String errDesc, String title, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Only null triggers the resource fallback; any non-null text, including blank, is shown
		// as given.
		if (errDesc == null) {
			builder.setMessage(ResourceUtil.getString(R.string.error_default));
		} else {
			builder.setMessage(errDesc);
		}

		if (title == null) {
			builder.setTitle(ResourceUtil.getString(R.string.tips_title));
		} else {
			builder.setTitle(title);
		}
		// The OK button's ErrorDialogClickListener receives both error codes, so what OK does is
		// decided by that listener.
		builder.setPositiveButton(ResourceUtil.getString(R.string.ok),
				new ErrorDialogClickListener(errCode, errSubCode));
		// With cancelable false the dialog can only be closed through the OK button.
		builder.setCancelable(cancelable);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public static void showCheckInDialog(Context context, String message,
			View.OnClickListener clickListener) {

		Map<Integer, Map<Integer, String>> rewards = new LinkedHashMap<Integer, Map<Integer, String>>();
		Map<Integer, String> children = new LinkedHashMap<Integer, String>();
		children.put(R.drawable.reward_checkin_item, "x15");
		// Key 0 is not a drawable id. RewardDialog treats it as a group without an icon and places
		// each item drawable above its label.
		rewards.put(0, children);
		RewardDialog dialog = new RewardDialog(context, R.style.DialogTheme,
				"\u6bcf\u65e5\u7b7e\u5230", rewards,
				"\u7b7e\u5230\u5373\u53ef\u83b7\u5f97\u5bf9\u621215\u4e2a\uff0c\u9a6c\u4e0a\u884c\u52a8\u5427\uff01", message,
				"\u7b7e\u5230", clickListener);
		dialog.show();
	}

	public static void showDailyRewardDialog(Context context,
			Map<CheckInType, ?> daily, View.OnClickListener clickListener) {
		Map<Integer, Map<Integer, String>> rewards = new LinkedHashMap<Integer, Map<Integer, String>>();
		String message = "";
		// Groups are added in the key iteration order of daily, and each matched type overwrites
		// message. When several types are present, the last one matched supplies the text.
		for (CheckInType type : daily.keySet()) {
			if (type == CheckInType.SEVEN_DAY) {
				Map<Integer, String> children = new LinkedHashMap<Integer, String>();
				// Items are keyed by drawable id, so reusing one drawable twice in the same group
				// would keep only the last label.
				children.put(R.drawable.reward_coin, "x50");
				children.put(R.drawable.reward_vip_day, "1天");
				rewards.put(R.drawable.reward_7day_pack, children);
				message = "\u60a8\u672c\u6708\u7d2f\u8ba1\u7b7e\u52307\u5929\uff0c\n\u83b7\u5f977\u65e5\u793c\u5305\uff01";
			} else if (type == CheckInType.FIFTEEN_DAY) {
				Map<Integer, String> children = new LinkedHashMap<Integer, String>();
				children.put(R.drawable.reward_item_gift, "x10");
				children.put(R.drawable.reward_car_day, "3天");
				children.put(R.drawable.reward_vip_mark, "3天");
				rewards.put(R.drawable.reward_15day_pack, children);
				message = "\u60a8\u672c\u6708\u7d2f\u8ba1\u7b7e\u523015\u5929\uff0c\n\u83b7\u5f9715\u65e5\u793c\u5305\uff01";
			} else if (type == CheckInType.ALL_DAY) {
				Map<Integer, String> children = new LinkedHashMap<Integer, String>();
				children.put(R.drawable.reward_badge, "x1");
				children.put(R.drawable.reward_vip_mark, "5天");
				rewards.put(R.drawable.reward_month_pack, children);
				message = "\u60a8\u5df2\u8fde\u7eed\u7b7e\u5230\u4e00\u4e2a\u6708,\n\u83b7\u5f97\u6708\u5168\u52e4\u793c\u5305\uff01";
			}
		}
		// If daily contains none of the three types, the dialog shows no reward rows and an empty
		// message.
		RewardDialog dialog = new RewardDialog(context, R.style.DialogTheme,
				"\u6bcf\u65e5\u7b7e\u5230", rewards, "", message,
				"\u9886\u53d6", clickListener);
		dialog.show();
	}
}
