/*
 * Routes the seat popup's three buttons: cancel closes it, confirm starts the purchase, and
 * increase adds one to the popup's count and shows price × count with the coin label; with price
 * 10 and count 3, a tap gives count 4 and shows 40.
 */
package com.hd.view;

import android.view.View;

import com.hd.wiwi.R;

class SeatPopupClickListener implements View.OnClickListener {

	final SeatPurchasePopup popup;

	SeatPopupClickListener(final SeatPurchasePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.popup_seatpurchase_cancel:
			popup.dismissSelf();
			break;
		case R.id.popup_seatpurchase_increase:
			popup.increaseButton.setText((popup.seatInfo.price * (++popup.count))
					+ popup.context.getString(R.string.coin));
			break;
		case R.id.popup_seatpurchase_confirm:
			popup.purchaseSeats();
			break;
		}
	}

}
