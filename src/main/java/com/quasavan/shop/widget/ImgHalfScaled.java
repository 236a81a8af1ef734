/*
 * Sizes an ImageView so that one side follows the other by the drawable's intrinsic aspect ratio.
 * When exactly one layout dimension is wrap_content, onMeasure takes the other side from the
 * measure spec and derives the wrapped side; in every other case it falls back to ImageView's own
 * measuring.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 虽然支持调整图片宽度，高度，但是图像比例不变。适用于固定宽度，调整高度作用
 */
public class ImgHalfScaled extends ImageView {
	public ImgHalfScaled(Context context) {
		super(context);
	}

	public ImgHalfScaled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup vg=(ViewGroup) getParent();
		System.out.println("---x:"+vg.getWidth());
		// With no drawable set, getDrawable() returns null, so use the default measurement.
		if (this.getDrawable() == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int wBmp = this.getDrawable().getIntrinsicWidth();
		int hBmp = this.getDrawable().getIntrinsicHeight();
		// Intrinsic sizes of zero or less carry no ratio, so the default measurement is used.
		if (wBmp > 0 && hBmp > 0) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			int wLp = lp.width;
			int hLp = lp.height;
			int wdest = 0;
			int hDest = 0;
			if (wLp == ViewGroup.LayoutParams.WRAP_CONTENT && hLp != ViewGroup.LayoutParams.WRAP_CONTENT) {
				hDest = MeasureSpec.getSize(heightMeasureSpec);
				wdest = (hDest - this.getPaddingTop() - this.getPaddingBottom())
						* wBmp / hBmp + (this.getPaddingLeft() + this.getPaddingRight());
			} else if (hLp == ViewGroup.LayoutParams.WRAP_CONTENT && wLp != ViewGroup.LayoutParams.WRAP_CONTENT) {
				// Example: a 200x100 drawable with spec width 400, horizontal padding 20 and
				// vertical padding 10 gives (400-20)*100/200+10 = 200. The spec mode is ignored,
				// and the product is taken before the integer division.
				wdest = MeasureSpec.getSize(widthMeasureSpec);
				hDest = (wdest - this.getPaddingLeft() - this.getPaddingRight())
						* hBmp / wBmp + (this.getPaddingTop() + this.getPaddingBottom());
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			System.out.println("---wdest:"+wdest+",hDest:"+hDest);
			setMeasuredDimension(wdest, hDest);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
