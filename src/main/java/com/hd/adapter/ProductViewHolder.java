/*
 * Caches a product row's icon, title, price and buy button views together with the owning
 * ProductAdapter.
 */
package com.hd.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a product row. */
class ProductViewHolder {
	final ProductAdapter adapter;
	ImageView iconView;
	TextView titleView, priceView;
	Button buyButton;

	ProductViewHolder(ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
