/*
 * One selectable entry in a card menu, built from a single inflated layout that has two text views
 * showing the same label. Selection recolours the primary text and shows the secondary one, and a
 * click reports this item's fixed index to an optional listener.
 */
package com.hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hd.wiwi.R;

public class CardItem implements View.OnClickListener {

	private Context context;
	private TextView primaryText;
	private TextView secondaryText;
	private View rootView;
	private int index;
	private ItemClickListener listener;
	/**
	 * Holds the root view's width from the first call to setSelectedState that finds a positive
	 * width, and is then left unchanged.
	 */
	private int cachedWidth = 0;

	public CardItem(Context context, int index) {
		super();

		this.context = context;
		this.index = index;
		
		rootView = LayoutInflater.from(context).inflate(R.layout.item_card_menu, null);
		primaryText = (TextView) rootView.findViewById(R.id.menuItemTitle1);
		secondaryText = (TextView) rootView.findViewById(R.id.menuItemTitle2);
		// INVISIBLE rather than GONE, so the secondary text keeps its space and selecting an item
		// does not change the card's size.
		secondaryText.setVisibility(View.INVISIBLE);

		rootView.setOnClickListener(this);
	}
	
	public View getView() {
		return rootView;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setLabel(String str) {
		primaryText.setText(str);
		// Both views get the same text, so the secondary line only has to be made visible to show
		// the label in its selected form.
		secondaryText.setText(str);
	}

	public void setSelectedState(boolean selected) {
		// Before layout the width is still 0, so the check runs again on each call until a
		// measured width can be stored.
		if (cachedWidth <= 0) {
			cachedWidth = rootView.getWidth();
		}
		primaryText.setTextColor(selected? context.getResources().getColor(R.color.card_item_selected): context.getResources().getColor(R.color.tab_normal));
		secondaryText.setVisibility(selected? View.VISIBLE: View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		if (listener!=null) {
			// The index comes from the constructor, not from the view's position, so the listener
			// gets the number this item was created with.
			listener.onItemClick(index);
		}
	}
}
