/*
 * Builds a small popup menu from an inflated layout and shows it in the lower-left corner of the
 * window that holds a given view. The constructor looks up five buttons and sets the first one's
 * label from the supplied user info. A click on that button goes to an ActionButtonClickListener,
 * which receives this popup. Showing is a separate step, so a popup can be built once and
 * displayed later.
 */
package com.hd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hd.chat.image.ResourceUtil;
import com.hd.model.UserInfo;
import com.hd.wiwi.R;

public class ActionMenuPopup extends PopupWindow {

	/**
	 * Public so that the click listener, which holds this popup, can read the user the menu was
	 * opened for.
	 */
	public UserInfo userInfo;
	
	Context context;
	Button buttonOne;
	Button buttonTwo;
	Button buttonThree;
	Button buttonFour;
	Button buttonFive;
	LinearLayout menuLayout;
	
	public ActionMenuPopup(Context context, UserInfo userInfo) {
		super(context);
		this.context = context;
		this.userInfo = userInfo;
		
		menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_action_menu, null);
		buttonOne = (Button) menuLayout.findViewById(R.id.button_1);
		buttonTwo = (Button) menuLayout.findViewById(R.id.button_2);
		buttonThree = (Button) menuLayout.findViewById(R.id.button_3);
		buttonFour = (Button) menuLayout.findViewById(R.id.button_4);
		buttonFive = (Button) menuLayout.findViewById(R.id.button_5);
		
		// Dereferences userInfo right away, so the constructor needs a non-null UserInfo with a
		// title.
		buttonOne.setText(this.userInfo.title);
		buttonOne.setOnClickListener(new ActionButtonClickListener(this));
		
	}
	
	public void showAtView(View view) {
		// A transparent colour drawable gives the popup a background without any visible fill
		// behind the menu layout.
		setBackgroundDrawable(new ColorDrawable(0));
        setContentView(menuLayout);
        
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The animation style is set to 0 and then to AnimPopup further down; the later call is
        // the one in effect when the popup is shown.
        setAnimationStyle(0);
        
        setOutsideTouchable(true);
        setFocusable(true);
        
        setAnimationStyle(R.style.AnimPopup);
        
        // With a null view there is no window to attach to, so nothing is shown, but the size and
        // focus settings above are still applied.
        if (view != null) {
        	// The menu is placed from the bottom-left corner and is moved in by action_menu_offset
        	// on both axes.
        	showAtLocation(view, 
	        		Gravity.BOTTOM | Gravity.LEFT, 
	        		ResourceUtil.getDimenPx(R.dimen.action_menu_offset), 
	        		ResourceUtil.getDimenPx(R.dimen.action_menu_offset));
        }
	}
	
}
