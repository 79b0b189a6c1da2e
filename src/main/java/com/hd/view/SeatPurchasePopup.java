/*
 * A centered popup for buying seats in a room. The constructor takes the seat at the given index
 * from the item's detail, shows what the seats already held are worth, and then sets count one
 * higher, so the first offer is for one more seat. SeatPopupClickListener reads and changes count,
 * price and the buttons through package-level fields. purchaseSeats sends the current count and
 * closes the popup without waiting for the reply.
 */
package com.hd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.model.PlayItem;
import com.hd.model.RequestParams;
import com.hd.model.SeatInfo;
import com.hd.api.ApiClient;
import com.hd.net.ApiListener;
import com.hd.util.ScreenUtils;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;

import java.io.IOException;

public class SeatPurchasePopup extends PopupWindow {

	LinearLayout contentView;

	Button cancelButton;
	Button confirmButton;
	Button increaseButton;
	TextView countText;

	Context context;

	int count;
	SeatInfo seatInfo;
	PlayItem playItem;

	SeatPopupClickListener clickListener;

	public SeatPurchasePopup(Context context, PlayItem item, int index) {
		super(context);
		this.context = context;
		this.playItem = item;
		clickListener = new SeatPopupClickListener(this);
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.popup_seat_purchase, null);
		cancelButton = (Button) contentView.findViewById(R.id.popup_seatpurchase_cancel);
		confirmButton = (Button) contentView.findViewById(R.id.popup_seatpurchase_confirm);
		increaseButton = (Button) contentView.findViewById(R.id.popup_seatpurchase_increase);
		countText = (TextView) contentView.findViewById(R.id.popup_seatpurchase_max);
		this.seatInfo = (SeatInfo) item.detail.seats.get(index);
		// Example: with price 10 and seatInfo.count 2, countText shows 20; count then becomes 3
		// and the button reads 30 followed by the coin label.
		count = seatInfo.count;
		// String.replace replaces every "x" in the resource text with the total, not just the
		// first one.
		countText.setText(context.getString(R.string.u_have_peo_seats).replace(
				"x", "" + seatInfo.price * count));
		increaseButton.setText((seatInfo.price * (++count)) + context.getString(R.string.coin));
		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		increaseButton.setOnClickListener(clickListener);
	}

	final void dismissSelf() {
		dismiss();
	}

	public void showPopup(View view) {
		// With a null anchor nothing is set up or shown.
		if (view != null) {
			// outsideTouchable为true时背景不能为null
			setBackgroundDrawable(new ColorDrawable(0));
			setContentView(contentView);
			setWidth(ScreenUtils.dpToPx(context, 250.0F));
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			setAnimationStyle(0);
			setOutsideTouchable(true);
			setFocusable(true);
			setAnimationStyle(R.style.PopupCenter);
			showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Sends the current count for this room and seat. The outcome is only shown as a toast: a
	 * refusal shows the server's message.
	 */
	public void purchaseSeats() {
		RequestParams params = new RequestParams();
		params.put("uid", MvApplication.getInstance().getUserInfo().uid);
		params.put("authkey", MvApplication.getInstance().getUserInfo().authKey);
		params.put("rid", playItem.room.id);
		// count is the seat's new total (held plus added), the same value onResult stores into
		// seatInfo.count on success.
		params.put("count", count);
		params.put("seatid", seatInfo.id);
		ApiClient.buySeats(params, new ApiListener() {

			@Override
			public void onNetworkFailure(IOException e) {
				MvApplication.getInstance().showToast(R.string.network_failure);
			}

			@Override
			public void onFailure(ApiResult result) {
				MvApplication.getInstance().showToast(R.string.network_failure);
			}

			@Override
			public void onException(ApiResult result) {
				MvApplication.getInstance().showToast(R.string.network_failure);
			}

			@Override
			public void onResult(ApiResult result) {
				// the room's seat now holds the bought count: the next purchase starts above it
				seatInfo.count = count;
				MvApplication.getInstance().showToast(R.string.up_seats_success);
			}

			@Override
			public void onBusinessResult(ApiResult result) {
				// When the server refuses, its own message is shown and seatInfo.count keeps its
				// old value.
				android.widget.Toast.makeText(context, ((com.hd.model.ApiResponse) result.data).message, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
		// Closed as soon as the request is queued; callbacks that arrive later only show toasts or
		// update seatInfo.
		dismiss();
	}
}
