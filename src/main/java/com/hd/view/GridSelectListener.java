/*
 * Receives the picked index and its FilterOption from GridItemClickListener.
 */
package com.hd.view;

import com.hd.model.FilterOption;

/** Told which option of a GridPopupWindow was picked. */
public interface GridSelectListener {
	void onGridSelected(int index, FilterOption option);
}
