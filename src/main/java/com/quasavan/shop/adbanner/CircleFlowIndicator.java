/*
 * Draws a horizontally centred row of dots whose size comes from a 3.5dp radius. ViewFlow calls
 * setViewFlow when the two are linked, and calls onSwitched after each selection, which moves the
 * highlighted dot. The dot count comes from the flow's getViewsCount on every measure and draw.
 */
package com.quasavan.shop.adbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横幅下的圆点: one dot per real page of the linked ViewFlow (its getViewsCount), the current one
 * filled white, the others half transparent.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow mViewFlow;
	private int mCurrent;
	private final float mRadius;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3.5dp in pixels; each dot takes four radii of width, its diameter plus an equal gap.
		mRadius = 3.5f * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		// The modulo maps an adapter position onto a dot, e.g. position 7 with 3 dots highlights
		// dot 1; with no flow or a zero count it falls back to dot 0 and avoids dividing by zero.
		mCurrent = count > 0 ? position % count : 0;
		invalidate();
	}

	/** The dot moves when the page switches (onSwitched); scrolling in between leaves it. */
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		// Asks for four radii per dot plus padding, e.g. 3 dots at density 2 give 3 * 7 * 4 = 84
		// px before padding; resolveSize then applies the parent's limit.
		int w = (int) (count * mRadius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 2) + 1 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		float step = mRadius * 4;
		// Centres the strip: start at the free space on the left, then move half a step in to
		// reach the first dot's centre.
		float x = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrent ? 0xFFFFFFFF : 0x80FFFFFF);
			canvas.drawCircle(x + i * step, y, mRadius, mPaint);
		}
	}
}
