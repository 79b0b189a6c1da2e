/*
 * A popup grid of filter options that drops down below an anchor view and highlights one chosen
 * option. Its fields are package-visible so that GridAdapter can read the options, selected index
 * and activity, and so that GridItemClickListener can work with this popup. The option list can be
 * set once and the popup shown many times, each time with a new selected index.
 */
package com.hd.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hd.util.ScreenUtils;
import com.hd.wiwi.R;

import java.util.LinkedList;

public class GridPopupWindow extends PopupWindow {
	
	Activity activity;
    LinkedList options;
    int selectedIndex;
    GridAdapter gridAdapter;
    private LinearLayout popupLayout;
    private GridView gridView;
    /**
     * Callback given to the constructor; GridItemClickListener receives this popup and can reach
     * it from there.
     */
    GridSelectListener selectListener;

	public GridPopupWindow(Activity activity, LinkedList options, GridSelectListener selectListener) {
		super(activity);
		this.activity = activity;
        this.options = options;
        popupLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_gridview_window, null);
        gridView = (GridView) popupLayout.findViewById(R.id.grid_view);
        gridAdapter = new GridAdapter(this);
        this.selectListener = selectListener;

        // Screens wider than 720 according to ScreenUtils get 5 columns; others get 4.
        if (ScreenUtils.getScreenWidth(activity)>720) {
            gridView.setNumColumns(5);
        } else {
            gridView.setNumColumns(4);
        }
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));

	}

	public void showBelow(View parent, int selectedIndex) {
        this.selectedIndex = selectedIndex;
		// The selected index is stored before the notify call, so redrawn cells already compare
		// against the new value.
		gridAdapter.notifyDataSetChanged();

		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.grid_popup_bg)));
        setContentView(popupLayout);
        
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(0);
        
        setOutsideTouchable(true);
        setFocusable(true);
        
        // Drops down right under the anchor, shifted 1 pixel down, and as wide as the window
        // because of MATCH_PARENT.
        showAsDropDown(parent, 0, 1);
	}

}
