/*
 * Shows a clear icon as the right compound drawable only while there is text, refreshing it on
 * every text change. A finger lifted over the icon's strip empties the field.
 */
package com.hd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end while it holds text; tapping the icon clears it.
 */
public class EditTextWithDel extends EditText {
	private Drawable deleteIcon;

	public EditTextWithDel(Context context) {
		this(context, null);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		deleteIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds variant,
		// draws with the drawable's own bounds.
		deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
		updateIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The super constructor can call onTextChanged before deleteIcon is assigned.
		if (deleteIcon != null) {
			updateIcon();
		}
	}

	private void updateIcon() {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], length() > 0 ? deleteIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With width 600, right padding 20 and a 48-wide icon, any x above 532 is a hit.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getPaddingRight() - deleteIcon.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
