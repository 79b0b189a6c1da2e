/*
 * Numbered items are shown in a list inside a popup, which showAnchored places centred above an
 * anchor view. The adapter receives this popup as its ItemCallback. A selection dismisses the
 * popup and then posts the item through DataLoader under the key given to the constructor.
 */
package com.hd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dataloader.core.DataLoader;
import com.hd.callback.ItemCallback;
import com.hd.model.NumberedItem;
import com.hd.util.ScreenUtils;
import com.hd.wiwi.R;

import java.util.ArrayList;

/**
 * A list popup shown above an anchor view; selecting an item
 * dismisses the popup and posts the item under the given key.
 */
public class NumberedListPopup extends PopupWindow implements
	ItemCallback {

	Context context;
	String key;
	int width;
	int height;
	ArrayList items;
	com.hd.adapter.NumberedListAdapter listAdapter;
	ListView listView;
	LinearLayout container;

	public NumberedListPopup(Context context, ArrayList items, boolean multiSelection, String key, int width, int height) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		this.items = items;
		this.key = key;

        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_numbered_list, null);
        listView = (ListView) container.findViewById(R.id.list_view);
		listAdapter = new com.hd.adapter.NumberedListAdapter(context, items, this, multiSelection);
        listView.setAdapter(listAdapter);
	}
	
	@Override
	public void onItemSelected(int index, NumberedItem item) {
		// Dismisses first, so the popup is closed before listeners that receive the posted item
		// can act on it.
		dismiss();
		DataLoader.getInstance().post(item, key);
	}
	
	public void showAnchored(View v, boolean useWidth, int height) {
		setBackgroundDrawable(new ColorDrawable(0));
        setContentView(container);

        int parentWidth = v.getWidth();
        // With useWidth the popup matches the anchor's width; otherwise it is half the width given
        // to the constructor.
        int windowWidth = useWidth? v.getWidth() : this.width/2;

        // Centres the popup on the anchor. For example, anchor width 300 with constructor width
        // 400 and useWidth false gives a width of 200 and an offset of (300 - 200) / 2 = 50.
        int xOffsetFromParentLeft = (parentWidth - windowWidth)/2;

        setAnimationStyle(0);
        
        setOutsideTouchable(true);
        setFocusable(true);
        
        setAnimationStyle(R.style.AnimPopup);

        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation); //获取在整个屏幕内的绝对坐标

        int popupScreenLeft = viewLocation[0]+xOffsetFromParentLeft;

        setWidth(windowWidth);
        // The height is one row per item plus 8 dp. For example, 5 items at 40 px per row plus 16
        // px of padding gives 216 px.
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.numbered_row_height)*(items.size()) + ScreenUtils.dp2px(context, 8.0F));
        // Here height is the parameter, not the field: the popup sits that far above the anchor.
        int popupScreenTop = viewLocation[1]-getHeight()-height;
        // NO_GRAVITY makes the coordinates absolute on the screen. For example, an anchor top at
        // 1000 with a popup height of 216 and a gap of 20 puts the popup's top at 764.
        showAtLocation(v, Gravity.NO_GRAVITY, popupScreenLeft, popupScreenTop);
	}
}
