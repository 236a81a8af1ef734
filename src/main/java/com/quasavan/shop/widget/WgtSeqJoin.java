package com.quasavan.shop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quasavan.shop.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * View that stacks its bitmaps vertically into one offscreen bitmap on a red fill.
 */
public class WgtSeqJoin extends View {
	
	//------------------desgin data------------------------------ {
	private Bitmap bmDest = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
	private Canvas cvsDest = new Canvas(bmDest);
	//------------------end designdata-----------------------------}
	
	public List<Bitmap> listBmps = new ArrayList<Bitmap>();
	
	public WgtSeqJoin(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 10; i++) {

		}
	}

	//绘制--------------------------------------------------------- {
	@Override
	protected void onDraw(Canvas canvas) {
		// SRC overwrites every pixel, alpha included, with red.
		cvsDest.drawColor(Color.RED, PorterDuff.Mode.SRC);
		if (listBmps != null) {
			cvsDest.save();
			int len = listBmps.size();
			for (int i = 0; i < len; i++) {
				Bitmap bmp = listBmps.get(i);
				// Each bitmap is drawn scaled to the offscreen width, as onListSizeChange sizes it.
				// Translations accumulate, so bitmap i is drawn below the scaled heights of the
				// bitmaps before it; the first one is not shifted.
				float h = (float) bmDest.getWidth() / bmp.getWidth() * bmp.getHeight();
				cvsDest.drawBitmap(bmp, null, new RectF(0f, 0f, bmDest.getWidth(), h), null);
				cvsDest.translate(0f, h);	//偏移,重要
			}
			cvsDest.restore();
			canvas.drawBitmap(bmDest, 0f, 0f, null);
		}
	}
	
	/**
	 * Resizes the offscreen bitmap to screen width and the summed heights; the height is each
	 * bitmap height times the screen width divided by its width. This needs FrameLayout params
	 * already set, and it always forces the view to 400x600.
	 */
	public void onListSizeChange() {
		if (listBmps != null) {
			float w = Util.getScreenW();
			float h = 0;
			int len = listBmps.size();
			for (int i = 0; i < len; i++) {
				Bitmap bmp = listBmps.get(i);
				float scale = w / bmp.getWidth();
				float tmpH  = scale * bmp.getHeight();
				h += tmpH;
			}
			bmDest.recycle();
			// A list that is empty, or whose summed height truncates to 0, asks createBitmap for
			// zero height, which throws.
			bmDest = Bitmap.createBitmap((int)w,(int) h, Bitmap.Config.ARGB_8888);
			cvsDest.setBitmap(bmDest);
			
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
			lp.width =  400;
			lp.height = 600;
			setLayoutParams(lp);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeadsureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeadsureSpec);
        System.out.println("--w:"+MeasureSpec.toString(widthMeasureSpec)  + ",h:"+MeasureSpec.toString(heightMeadsureSpec));
	}

	//end 绘制----------------------------------------------------- }
	
}
