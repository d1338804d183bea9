package com.renlania.weiuu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width tabs over a ViewPager. The tabs are titled from the adapter's
 * getPageTitle, a tap on a tab selects its page, and an indicator bar under the tabs follows the
 * pager while it scrolls. A thin underline runs along the whole bottom edge.
 */
public class PagerSlidingTabStrip extends LinearLayout {

	/**
	 * Implemented by pager adapters that title the strip's tabs.
	 */
	public interface IconAndTextProvider {
		CharSequence getPageTitle(int position);
	}

	private ViewPager pager;
	private int currentPosition;
	private float currentPositionOffset;

	private int textColor = 0xFF666666;
	private int selectTextColor = 0xFFFE9603;
	private int indicatorColor = 0xFFFE9603;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private boolean choose;

	private final Paint paint = new Paint();

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			updateTabStyles();
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density + 0.5f);
		underlineHeight = (int) (1 * density + 0.5f);
	}

	/**
	 * Builds one tab per page of the pager's adapter, which must be set first, and follows the
	 * pager from then on.
	 */
	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density + 0.5f);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabStyles();
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	/**
	 * Text colour of the tab whose page is selected.
	 */
	public void setSelectTextColor(int selectTextColor) {
		this.selectTextColor = selectTextColor;
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/**
	 * Height of the indicator bar, in pixels.
	 */
	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	/**
	 * Height of the underline along the bottom edge, in pixels.
	 */
	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	/**
	 * When true, the selected tab's title is also drawn in bold.
	 */
	public void setChoose(boolean choose) {
		this.choose = choose;
		updateTabStyles();
	}

	private void updateTabStyles() {
		int selected = pager == null ? -1 : pager.getCurrentItem();
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == selected ? selectTextColor : textColor);
			tab.setTypeface(null, choose && i == selected ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
		if (getChildCount() == 0) {
			return;
		}
		View current = getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Between two pages the bar slides towards the next tab by the scroll fraction.
		if (currentPositionOffset > 0f && currentPosition < getChildCount() - 1) {
			View next = getChildAt(currentPosition + 1);
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}
}
