/*
 * Bridges the popup's grid clicks to its GridSelectListener.
 */
package com.hd.view;

import android.view.View;
import android.widget.AdapterView;

/** A picked cell closes the grid and goes to the popup's listener. */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final GridPopupWindow owner;

	GridItemClickListener(GridPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.dismiss();
		// The listener is optional. position also picks the option from the popup's adapter, so
		// index and option stay in step.
		if (owner.selectListener != null)
			owner.selectListener.onGridSelected(position, owner.gridAdapter.getOptionAt(position));
	}
}
