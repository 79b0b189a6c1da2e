/*
 * Supplies the cells of a GridPopupWindow's grid from the owner's option list. Each cell shows an
 * option's name, and the cell whose position equals the owner's selectedIndex gets the selected
 * colour and background.
 */
package com.hd.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.model.FilterOption;
import com.hd.wiwi.R;

class GridAdapter extends BaseAdapter {
    final GridPopupWindow owner;

    GridAdapter(GridPopupWindow ownerParam) {
        owner = ownerParam;
    }

    public FilterOption getOptionAt(int index) {
        return (FilterOption) owner.options.get(index);
    }

    @Override
    public int getCount() {
        // A null option list gives an empty grid instead of an exception.
        return owner.options==null? 0: owner.options.size();
    }

    @Override
    public Object getItem(int index) {
        return getOptionAt(index);
    }

    @Override
    public long getItemId(int index) {
        // The position is used as the id, because options carry no id of their own here.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup)
    {
    	// A new cell is inflated for every call, and the recycled view passed in is not reused.
    	TextView textView = (TextView) LayoutInflater.from(owner.activity)
        		.inflate(R.layout.item_grid_text, null);
    	textView.setText(((FilterOption)owner.options.get(index)).name);

		// selectedIndex is set by showBelow before it notifies this adapter, so the highlight
		// follows the latest index passed to showBelow.
		if (owner.selectedIndex==index) {
			textView.setTextColor(owner.activity.getResources().getColor(R.color.grid_text_selected));
			textView.setBackgroundResource(R.drawable.grid_cell_selected_bg);
		}

		else {
			textView.setTextColor(owner.activity.getResources().getColor(R.color.grid_text_normal));
            textView.setSelected(false);
			textView.setBackgroundResource(R.drawable.grid_cell_normal_bg);
		}
		return textView;
    }
}
