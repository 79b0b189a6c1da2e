/*
 * Inflates view_inflated into a LinearLayout and gives it layout params that fill its parent.
 */
package com.hd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.hd.wiwi.R;

public class InflatedLayout {

    LayoutInflater inflater;
    public LinearLayout root;

    public InflatedLayout(Context context) {
        initLayout(context);
    }

    public void initLayout(Context context) {
        inflater = LayoutInflater.from(context);
        root = (LinearLayout) inflater.inflate(R.layout.view_inflated, null);
        // Inflating with a null parent gives the root no layout params, so they are set here
        // explicitly to fill the parent.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
