/*
 * Offers two VIP tiers. Tapping a tier opens a bottom price popup with 1, 3, 6 and 12 month
 * options; picking one opens a confirmation dialog whose VipPayClickListener places the order. The
 * order's reply comes back as message 101 to handleOrderResult, which updates the cached user.
 * vipType is state shared across these steps: showPricePopup sets it, and the month handlers and
 * handleOrderResult read it later. When isVip(3) holds for the user, both tiers show a toast
 * instead of the popup.
 */
package com.hd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.dialog.ActionDialog;
import com.hd.dialog.DialogFactory;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.util.ScreenUtils;
import com.hd.chat.image.ResultChecker;
import com.hd.chat.image.StringUtils;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;

import org.json.JSONException;

public class VipPage extends BaseListPage {

	Activity activity;

	private View rootView;
	private View normalVipView;
	private View seniorVipView;

	/**
	 * Display strings only: the order request carries just months and type, and these texts appear
	 * in the popup and dialog.
	 */
	String normalOneMonthPrice = "500000微币";
	String normalThreeMonthPrice = "1350000微币 (9折)";
	String normalSixMonthPrice = "2400000微币 (8折)";
	String normalTwelveMonthPrice = "4200000微币 (7折)";

	String seniorOneMonthPrice = "150000微币";
	String seniorThreeMonthPrice = "405000微币 (9折)";
	String seniorSixMonthPrice = "720000微币 (8折)";
	String seniorTwelveMonthPrice = "1260000微币 (7折)";

	public VipPage(MViewPager viewPager) {
	}

	@SuppressLint("InflateParams")
	public View createView(Activity activity) {
		this.activity = activity;
		rootView = LayoutInflater.from(this.activity).inflate(
				R.layout.page_vip, null);
		initViews();
		return rootView;
	}

	@Override
	protected void initViews() {
		seniorVipView = rootView.findViewById(R.id.page_vip_senior);
		seniorVipView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!MvApplication.getInstance().getUserInfo()
								.isVip(3)) {
							showPricePopup(true);
						} else {
							showToastRes(R.string.user_vip_higher);
						}
					}
				});
		normalVipView = rootView.findViewById(R.id.page_vip_normal);
		normalVipView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The same isVip(3) check as the senior tier, written as an early return.
						if (MvApplication.getInstance().getUserInfo().isVip(3)) {
							showToastRes(R.string.user_vip_higher);
							return;
						}
						showPricePopup(false);
					}
				});
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 101:
			handleOrderResult((ApiResult) message.obj);
			break;
		}
	}

	PopupWindow popup;

	@SuppressLint("InflateParams")
	private void showPricePopup(boolean isSenior) {
		// 1 means senior and 2 means normal. This value is sent as the order type and stored as
		// vipType on success.
		vipType = isSenior ? 1 : 2;

		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_commodity, null);
		// Full screen width; -2 is ViewGroup.LayoutParams.WRAP_CONTENT; focusable so the popup
		// takes touches and keys while shown.
		popup = new PopupWindow(view, ScreenUtils.getScreenWidth(activity), -2, true);
		popup.setBackgroundDrawable(new ColorDrawable(
				android.R.color.transparent));
		popup.setAnimationStyle(R.style.PopupBottom);
		TextView one = (TextView) view.findViewById(R.id.popup_price_month1);
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each option passes its month count, the tier chosen when the popup opened, and
				// that tier's display string; the popup closes after the dialog is shown.
				showPayDialog(1, VipPage.this.vipType,
						VipPage.this.vipType == 1 ? VipPage.this.seniorOneMonthPrice
								: VipPage.this.normalOneMonthPrice);
				popup.dismiss();
			}
		});
		TextView three = (TextView) view.findViewById(R.id.popup_price_month3);
		three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPayDialog(3, VipPage.this.vipType,
						VipPage.this.vipType == 1 ? VipPage.this.seniorThreeMonthPrice
								: VipPage.this.normalThreeMonthPrice);
				popup.dismiss();
			}
		});
		TextView six = (TextView) view.findViewById(R.id.popup_price_month6);
		six.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPayDialog(6, VipPage.this.vipType,
						VipPage.this.vipType == 1 ? VipPage.this.seniorSixMonthPrice
								: VipPage.this.normalSixMonthPrice);
				popup.dismiss();
			}
		});
		TextView twelve = (TextView) view
				.findViewById(R.id.popup_price_month12);
		twelve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPayDialog(12, VipPage.this.vipType,
						VipPage.this.vipType == 1 ? VipPage.this.seniorTwelveMonthPrice
								: VipPage.this.normalTwelveMonthPrice);
				popup.dismiss();
			}
		});
		// Only the 3, 6 and 12 month labels, which end in a discount, go through formatPrice; the
		// 1 month label is plain text.
		if (!isSenior) {
			one.setText("1个月" + normalOneMonthPrice);
			three.setText(formatPrice("3个月" + normalThreeMonthPrice));
			six.setText(formatPrice("6个月" + normalSixMonthPrice));
			twelve.setText(formatPrice("12个月" + normalTwelveMonthPrice));
		} else {
			one.setText("1个月" + seniorOneMonthPrice);
			three.setText(formatPrice("3个月" + seniorThreeMonthPrice));
			six.setText(formatPrice("6个月" + seniorSixMonthPrice));
			twelve.setText(formatPrice("12个月" + seniorTwelveMonthPrice));
		}
		popup.update();
		// Shown at the window's bottom, lifted 60dp, from the view of the tier that was tapped.
		if (isSenior)
			popup.showAtLocation(seniorVipView, Gravity.BOTTOM, 0,
					ScreenUtils.dpToPx(
							activity, 60.0F));
		else
			popup.showAtLocation(normalVipView, Gravity.BOTTOM, 0,
					ScreenUtils.dpToPx(
							activity, 60.0F));
	}

	// 末尾4个字符（折扣部分）高亮显示
	private SpannableStringBuilder formatPrice(String s) {
		SpannableStringBuilder spanBuf = new SpannableStringBuilder(s);
		// Example: "3个月1350000微币 (9折)" colors its last 4 characters, "(9折)". The string must be at
		// least 4 characters long, or the span start is negative.
		spanBuf.setSpan(new ForegroundColorSpan(activity.getResources()
				.getColor(R.color.address_color)), s.length() - 4, s.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanBuf;
	}

	int vipType;
	/**
	 * Kept so that a later pick can dismiss the dialog before a new one replaces it.
	 */
	private ActionDialog payDialog;

	/**
	 * Without a logged-in uid, the login screen opens instead. A dialog is built for each pick
	 * (its listener orders that pick); one still showing is replaced.
	 */
	final void showPayDialog(final int month, final int type, String price) {
		final UserInfo info = MvApplication.getInstance().getUserInfo();
		if (StringUtils.isEmpty(info.uid)) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		String message = "您将订购"
				+ (type == 1 ? (month + "个月普通VIP") : (month + "个月至尊VIP"))
				+ "\n价格：" + price;
		if (payDialog != null) {
			payDialog.dismiss();
		}
			payDialog = DialogFactory.createDialog(activity,
					activity.getString(R.string.dialog_title),
					R.color.text_highlight,
					message,
					R.color.btn_color,
					R.layout.dialog_viewstyle,
					new VipPayClickListener(this, info, month, type),
					activity.getString(R.string.confirm), null,
					activity.getString(R.string.cancel), true,
					null);
		if (!payDialog.isShowing()) {
			payDialog.show();
		}
	}

	/**
	 * On success the cached user gets vipType and totalCoins = userdian + usercoins. For
	 * example, 100 usercoins and 20 userdian give 120. The level is set before parsing, so a
	 * JSONException keeps the new level but not the coin total.
	 */
	private void handleOrderResult(ApiResult result) {
		// The progress opened by VipPayClickListener is closed here for replies that reach the
		// page.
		dismissProgress();
		if (ResultChecker.isSuccess(result)) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(response)) {
				showToastRes(R.string.vip_order_success);
				try {
					MvApplication.getInstance().getUserInfo().vipType = vipType;
					UserInfo mUserInfo = MvApplication.getInstance()
							.getUserInfo();
					int coins = response.getData().getInt("usercoins");
					mUserInfo.totalCoins = response.getData().getInt("userdian")
							+ coins;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.vip_order_failed);
		}
	}
}
