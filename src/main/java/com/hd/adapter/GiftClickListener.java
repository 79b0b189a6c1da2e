/*
 * Each gift row gets its own listener bound to that gift, and the adapter's toggleSelection
 * decides the new selected state.
 */
package com.hd.adapter;

import android.view.View;

import com.hd.model.Gift;

/** A tap on a gift selects it, or unselects it when it was selected. */
class GiftClickListener implements View.OnClickListener {
	final GiftAdapter adapter;
	final Gift gift;

	GiftClickListener(GiftAdapter adapter, Gift gift) {
		this.adapter = adapter;
		this.gift = gift;
	}

	@Override
	public void onClick(View v) {
		adapter.toggleSelection(gift);
	}
}
