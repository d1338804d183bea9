package com.renlania.weiuu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page marks, centred, for a banner pager: one mark per page, the current one
 * highlighted. Type 0 draws round dots; any other type draws short bars.
 */
public class PageIndicatorView extends View {

	private static final int COLOR_CURRENT = 0xFFFE9603;
	private static final int COLOR_OTHER = 0x80FFFFFF;

	private int totalPage;
	private int currentPage;
	private int type;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotSize;
	private final float barWidth;
	private final float gap;

	public PageIndicatorView(Context context) {
		this(context, null);
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		dotSize = 6 * density;
		barWidth = 14 * density;
		gap = 6 * density;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	/**
	 * 0 for round dots, any other value for bars.
	 */
	public void settype(int type) {
		this.type = type;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (dotSize + getPaddingTop() + getPaddingBottom() + 0.5f);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (totalPage <= 0) {
			return;
		}
		float markWidth = type == 0 ? dotSize : barWidth;
		float total = totalPage * markWidth + (totalPage - 1) * gap;
		float left = (getWidth() - total) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - dotSize) / 2;
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == currentPage ? COLOR_CURRENT : COLOR_OTHER);
			if (type == 0) {
				canvas.drawCircle(left + dotSize / 2, top + dotSize / 2, dotSize / 2, paint);
			} else {
				canvas.drawRect(left, top + dotSize / 3, left + barWidth, top + dotSize * 2 / 3, paint);
			}
			left += markWidth + gap;
		}
	}
}
