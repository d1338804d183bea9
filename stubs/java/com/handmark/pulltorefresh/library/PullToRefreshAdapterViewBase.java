// Replacement for Android-PullToRefresh's PullToRefreshAdapterViewBase (no registry serves that library): the list/grid part, delegating to the inner AbsListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mInner.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mInner.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mInner.setOnScrollListener(listener);
	}

	/** Puts the view over the list; the list shows it while its adapter is empty. */
	public final void setEmptyView(View emptyView) {
		if (mEmptyView != null) {
			mInnerFrame.removeView(mEmptyView);
		}
		mEmptyView = emptyView;
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		mInnerFrame.addView(emptyView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mInner.setEmptyView(emptyView);
	}

	@Override
	protected boolean showsStart() {
		ListAdapter adapter = mInner.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (mInner.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = mInner.getChildAt(0);
		return first == null || first.getTop() >= mInner.getPaddingTop();
	}

	@Override
	protected boolean showsEnd() {
		ListAdapter adapter = mInner.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (mInner.getLastVisiblePosition() < adapter.getCount() - 1) {
			return false;
		}
		View last = mInner.getChildAt(mInner.getChildCount() - 1);
		return last == null
				|| last.getBottom() <= mInner.getHeight() - mInner.getPaddingBottom();
	}
}
