package com.renlania.weiuu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, so it can sit inside a scrolling parent (a
 * ScrollView or another list's footer) without scrolling on its own.
 */
public class MyListViews extends ListView {

	public MyListViews(Context context) {
		super(context);
	}

	public MyListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a measure spec can carry, so every row is measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
