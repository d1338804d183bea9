// Replacement for Android-PullToRefresh's PullToRefreshListView (no registry serves that library): pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView makeInner(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		// Row 0 is the list's own (empty) header, the pull header's place: callers take item
		// position - 1 as their adapter index.
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}
}
