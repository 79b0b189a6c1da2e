/*
 * Shows a full-width bar at the top of a window holding a select-all toggle and a delete button,
 * both reporting to listeners the caller sets. The toggle state lives in the select-all button's
 * Boolean tag: it starts false, isAllSelected reads it, and setAllSelected writes it and swaps the
 * label. The popup is neither focusable nor outside-touchable, so keys such as back go to the
 * activity, and the popup stays up until dismissed.
 */
package com.hd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.hd.wiwi.R;

public class SelectAllPopup extends PopupWindow {
     Context context;
     RelativeLayout contentView;
     Button deleteButton;
     Button selectAllButton;

     public SelectAllPopup(Context context) {
          super(context);
          this.context = context;
          this.contentView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.page_selectall_popup, null);
          this.selectAllButton = (Button)this.contentView.findViewById(R.id.page_selectall_popup_selectall);
          // Must be set before isAllSelected runs, since a null tag would fail when unboxed.
          this.selectAllButton.setTag(false);
          this.deleteButton = (Button)this.contentView.findViewById(R.id.page_selectall_popup_delete);
     }

     public boolean isAllSelected() {
          return ((Boolean)this.selectAllButton.getTag()).booleanValue();
     }

     public void setAllSelected(boolean selected) {
          this.selectAllButton.setTag(selected);
          // The label reads "deselect all" while everything is selected and "select all"
          // otherwise.
          if(selected) {
               this.selectAllButton.setText("取消全选");
          } else {
               this.selectAllButton.setText("全选");
          }

     }

     public void setDeleteClickListener(OnClickListener listener) {
          this.deleteButton.setOnClickListener(listener);
     }

     public void setSelectAllClickListener(OnClickListener listener) {
          this.selectAllButton.setOnClickListener(listener);
     }

     /** At the top of the anchor's window. */
     public void showPopup(View anchor) {
          show(anchor, 0);
     }

     public void show(View anchor, int y) {
          this.setBackgroundDrawable(new ColorDrawable(0));
          this.setContentView(this.contentView);
          this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
          this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
          this.setAnimationStyle(0);
          this.setOutsideTouchable(false);
          this.setFocusable(false);
          this.setAnimationStyle(R.style.AnimTop);
          // Gravity 0 positions the popup from the window's top-left, so y is the offset down from
          // the top edge.
          this.showAtLocation(anchor, 0, 0, y);
     }
}
