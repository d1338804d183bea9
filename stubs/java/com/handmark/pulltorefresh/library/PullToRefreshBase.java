// Replacement for Android-PullToRefresh's PullToRefreshBase (no registry serves that library): a vertical LinearLayout holding a header text, the inner view and a footer text.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pulling the inner view down while it shows its start (or up while it shows its end) by more
 * than {@link #PULL_THRESHOLD_DP} and releasing starts a refresh: the header (or footer) text
 * shows "正在刷新…" and the listener is called on the main thread. {@link #onRefreshComplete()}
 * hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Finger travel divided by this gives the pull distance. */
	static final float PULL_RESISTANCE = 2f;
	static final int PULL_THRESHOLD_DP = 60;

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mInner;
	FrameLayout mInnerFrame;
	private TextView mHeader;
	private TextView mFooter;

	private Mode mAllowed = Mode.PULL_FROM_START;
	private Mode mSide = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private boolean mDragging;
	private float mInitialY;
	private int mTouchSlop;
	private int mThreshold;
	private CharSequence mLastUpdatedLabel;

	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final ILoadingLayout mLabels = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdatedLabel = label;
			if (mRefreshing) {
				showLabel(refreshingLabel());
			}
		}
	};

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
		mHeader = newLabel(context);
		mFooter = newLabel(context);
		mInner = makeInner(context, attrs);
		mInnerFrame = new FrameLayout(context);
		mInnerFrame.addView(mInner, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.addView(mHeader, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(mInnerFrame, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setVisibility(View.GONE);
		return label;
	}

	/** Creates the inner view (ListView, GridView, ScrollView). */
	protected abstract T makeInner(Context context, AttributeSet attrs);

	/** Whether the inner view shows its very start, so a downward pull refreshes. */
	protected abstract boolean showsStart();

	/** Whether the inner view shows its very end, so an upward pull refreshes. */
	protected abstract boolean showsEnd();

	/** Views added to this layout (after its own three children) go into the inner view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mInner instanceof ViewGroup) {
			((ViewGroup) mInner).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("The inner view is not a ViewGroup");
		}
	}

	public final T getRefreshableView() {
		return mInner;
	}

	/** Same as {@link #getRefreshableView()}. */
	public final T getT() {
		return mInner;
	}

	public final void setMode(Mode mode) {
		mAllowed = mode;
	}

	/** The side of the running (or last) refresh: PULL_FROM_START or PULL_FROM_END. */
	public final Mode getCurrentMode() {
		return mSide;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return mLabels;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	/**
	 * Shows the refreshing text and calls the listener, whatever the mode. There is no scroll
	 * animation here, so doScroll changes nothing.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!mRefreshing) {
			mSide = mAllowed == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
			startRefreshing();
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mDragging = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	private void startRefreshing() {
		mRefreshing = true;
		showLabel(refreshingLabel());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyListener();
			}
		});
	}

	private void notifyListener() {
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mListener2 != null) {
			if (mSide == Mode.PULL_FROM_END) {
				mListener2.onPullUpToRefresh(this);
			} else {
				mListener2.onPullDownToRefresh(this);
			}
		}
	}

	private String refreshingLabel() {
		return mSide == Mode.PULL_FROM_END ? "正在加载…" : "正在刷新…";
	}

	private void showLabel(String text) {
		TextView label = mSide == Mode.PULL_FROM_END ? mFooter : mHeader;
		label.setText(mLastUpdatedLabel == null ? text : text + "\n" + mLastUpdatedLabel);
		label.setVisibility(View.VISIBLE);
	}

	/** Starts a drag when the finger moved past the touch slop towards a side that is ready. */
	private boolean checkStartDrag(float y) {
		float dy = y - mInitialY;
		if (dy > mTouchSlop && mAllowed.permitsPullFromStart() && showsStart()) {
			mSide = Mode.PULL_FROM_START;
			mDragging = true;
		} else if (dy < -mTouchSlop && mAllowed.permitsPullFromEnd() && showsEnd()) {
			mSide = Mode.PULL_FROM_END;
			mDragging = true;
		}
		return mDragging;
	}

	private int pullDistance(float y) {
		return (int) (Math.abs(y - mInitialY) / PULL_RESISTANCE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mAllowed == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				checkStartDrag(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAllowed == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch (e.g. over the empty view).
			mInitialY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || checkStartDrag(ev.getY())) {
				boolean pastThreshold = pullDistance(ev.getY()) >= mThreshold;
				if (mSide == Mode.PULL_FROM_END) {
					showLabel(pastThreshold ? "松开加载" : "上拉加载");
				} else {
					showLabel(pastThreshold ? "松开刷新" : "下拉刷新");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(ev.getY()) >= mThreshold) {
					startRefreshing();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}
}
