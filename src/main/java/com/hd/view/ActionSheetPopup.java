/*
 * Shows a full-width sheet at the bottom of a window, with two buttons whose click listeners the
 * caller supplies and a cancel button. The constructor inflates the layout once and gives the
 * cancel button an ActionSheetCancelListener built around this popup. show applies the window
 * settings and then displays the sheet, so the two setters can be called before or after it.
 */
package com.hd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hd.wiwi.R;

public class ActionSheetPopup extends PopupWindow {
     Button cancelButton;
     Context context;
     LinearLayout contentView;
     Button firstButton;
     Button secondButton;

     public ActionSheetPopup(Context context) {
          super(context);
          this.context = context;
          // Inflated with no parent, so the sheet's size comes from setWidth and setHeight in show
          // rather than from the layout root.
          this.contentView = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.popup_action_sheet, null));
          this.firstButton = ((Button)this.contentView.findViewById(R.id.first));
          this.secondButton = ((Button)this.contentView.findViewById(R.id.second));
          this.cancelButton = ((Button)this.contentView.findViewById(R.id.cancel));
          this.cancelButton.setOnClickListener(new ActionSheetCancelListener(this));
     }

     public void setFirstClickListener(OnClickListener listener) {
          this.firstButton.setOnClickListener(listener);
     }

     public void setSecondClickListener(OnClickListener listener) {
          this.secondButton.setOnClickListener(listener);
     }

     public void show(View anchor) {
          this.setBackgroundDrawable(new ColorDrawable(0));
          this.setContentView(this.contentView);
          this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
          this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
          this.setAnimationStyle(0);
          this.setOutsideTouchable(true);
          this.setFocusable(true);
          this.setAnimationStyle(R.style.AnimBottom);
          // 80 is the value of Gravity.BOTTOM, so the sheet sits on the bottom edge of the
          // anchor's window with no offset.
          this.showAtLocation(anchor, 80, 0, 0);
     }
}
