// Replacement for Android-PullToRefresh's PullToRefreshScrollView (no registry serves that library): pull-to-refresh around a ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView makeInner(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean showsStart() {
		return mInner.getScrollY() == 0;
	}

	@Override
	protected boolean showsEnd() {
		View child = mInner.getChildAt(0);
		return child == null || mInner.getScrollY() >= child.getHeight() - mInner.getHeight();
	}
}
