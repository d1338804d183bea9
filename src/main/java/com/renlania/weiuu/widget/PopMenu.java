package com.renlania.weiuu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup menu built from a layout. Callers wire the buttons through getView(); a tap
 * outside or the back key closes it.
 */
public class PopMenu extends PopupWindow {

	private View view;

	/**
	 * @param animationStyle a window animation style for showing and hiding, or 0 for none
	 */
	public PopMenu(Context context, int layoutId, int animationStyle) {
		super(context);
		view = LayoutInflater.from(context).inflate(layoutId, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is what lets an outside touch dismiss the window.
		setBackgroundDrawable(new ColorDrawable(0));
		if (animationStyle != 0) {
			setAnimationStyle(animationStyle);
		}
	}

	/**
	 * The inflated content view.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Shows the menu along the bottom of the window that holds the given view.
	 */
	public void showAtLocationBottom(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
