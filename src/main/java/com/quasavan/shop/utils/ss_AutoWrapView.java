package com.quasavan.shop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局: places its children left to right with a small gap and starts a new line when the
 * next child does not fit in the width.
 */
public class ss_AutoWrapView extends ViewGroup {
	private final int mGap;

	public ss_AutoWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp, in pixels for this screen density.
		mGap = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first; flow needs their sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit every child stays on one line.
		int inner = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: width - getPaddingLeft() - getPaddingRight();
		int height = flow(inner, false) + getPaddingTop() + getPaddingBottom();
		// The width is taken from the spec whatever its mode; only the height adapts to the
		// content.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Same widths and rule as in onMeasure, so the lines placed match the height measured.
		flow(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** Walks the children line by line (placing them when layout is true); returns the height used. */
	private int flow(int maxWidth, boolean layout) {
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Gone children take neither space nor a gap.
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > 0: a child wider than the whole line still goes on a line of its own, with no
			// empty line before it.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + mGap;
				lineHeight = 0;
			}
			if (layout)
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + mGap;
			lineHeight = Math.max(lineHeight, h);
		}
		// No gap below the last line.
		return y + lineHeight;
	}
}
