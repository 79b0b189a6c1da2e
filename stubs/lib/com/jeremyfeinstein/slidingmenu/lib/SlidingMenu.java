// Stand-in for the SlidingMenu library's SlidingMenu: a menu view behind the content view;
// showMenu slides the content aside to reveal the menu, showContent covers it again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private OnClosedListener closedListener;
	private int mode = LEFT;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float fadeDegree;
	private boolean fadeEnabled;
	private float behindScrollScale;
	private Drawable shadow;
	private int shadowWidth;
	private boolean menuShowing;
	private boolean secondaryShowing;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
		applyState();
	}

	public void setBehindContent(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Returns the wrapper FrameLayout, where the library returns the view given to setContent.
	 */
	public View getContent() {
		return above;
	}

	/**
	 * Likewise the wrapper, not the menu view itself as in the library.
	 */
	public View getMenu() {
		return behind;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Width of the content that stays visible beside the open menu. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.rightMargin = offset;
		behind.setLayoutParams(lp);
		applyState();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		applyState();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		applyState();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		applyState();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public boolean isSecondaryMenuShowing() {
		return secondaryShowing;
	}

	/**
	 * Changes state at once with no slide, where the library's showMenu animates, and
	 * isMenuShowing is true right away.
	 */
	public void showMenu() {
		menuShowing = true;
		secondaryShowing = false;
		applyState();
	}

	/** The secondary menu is the right-hand one; in LEFT mode there is none and the content shows. */
	public void showSecondaryMenu(boolean animate) {
		// The animate argument is ignored in this stub.
		if (mode == LEFT) {
			showContent();
			return;
		}
		menuShowing = true;
		secondaryShowing = true;
		applyState();
	}

	public void showContent() {
		boolean wasOpen = menuShowing;
		menuShowing = false;
		secondaryShowing = false;
		applyState();
		// Called at once, not after a closing animation as in the library.
		if (wasOpen && closedListener != null) {
			closedListener.onClosed();
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return width - behindOffset;
	}

	private void applyState() {
		int menuWidth = menuWidth();
		behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		behind.setTranslationX(menuShowing ? 0 : -menuWidth * behindScrollScale);
		behind.setAlpha(menuShowing || !fadeEnabled ? 1f : 1f - fadeDegree);
		above.setTranslationX(menuShowing ? (secondaryShowing ? -menuWidth : menuWidth) : 0);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyState();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		if (!menuShowing) {
			// A drag to the right that starts at the left margin opens the menu.
			return ev.getAction() == MotionEvent.ACTION_MOVE && canOpenFrom(downX)
					&& ev.getX() - downX > 24 * getResources().getDisplayMetrics().density;
		}
		// A touch on the displaced content closes the menu.
		return !secondaryShowing && ev.getX() >= above.getTranslationX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			return menuShowing || canOpenFrom(downX);
		}
		// The content never follows the finger as it does in the library; the menu opens or closes
		// only on release.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (menuShowing) {
				showContent();
			} else if (canOpenFrom(downX) && ev.getX() - downX > 24 * getResources().getDisplayMetrics().density) {
				showMenu();
			}
		}
		return true;
	}

	private boolean canOpenFrom(float x) {
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		return touchModeAbove == TOUCHMODE_FULLSCREEN || x < 48 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadow != null && shadowWidth > 0) {
			int left = (int) above.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
