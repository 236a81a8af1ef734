/*
 * Shows a person image with a hair bitmap over it, and lets the user deform the hair by dragging
 * while tunable. Frames go to an offscreen RGB_565 bitmap sized by onLayout. Person, optional
 * outline background and hair are drawn under one scale, view width over screen width, then an
 * optional mark is added at the top right. In tunable mode, touches are mapped through
 * matHairReverse into hair bitmap pixels and passed to MainActivity's deform calls, which
 * setTunable starts and stops. setTunable(true) reads hairBean, so it needs init first.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quasavan.shop.bean.HairBean;
import com.quasavan.shop.utils.HDesignInfo;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.MainActivity;
import com.pribebex.quasavan.R;

/**
 * Hair canvas used to show the raw appliance, mark, background and used for use tuning.
 */
public class WgtHairCanvas extends View {

	public WgtHairCanvas(Context context) {
		super(context);
	}

	public WgtHairCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// ------------------ desgin data ------------------------------ {
	private Bitmap bmDest = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
	private Canvas cvsDest = new Canvas(bmDest);
	private boolean isInitialized = false;
	private boolean isMarkShown = false;
	private boolean isBgShown = false;
	private Bitmap bmPerson;
	private Bitmap bmHair;
	private Bitmap bmSelectedMark;
	private Matrix matHairReverse;
	private Matrix matPerson = new Matrix();
	private float scale;
	/**
	 * Shared design state supplying the person image and matrix, the outline bitmap and the hair
	 * placement.
	 */
	private HDesignInfo info = HDesignInfo.getThis();
	private HairBean hairBean;
	
	/**
	 * Recycles the previous hair and mark bitmaps before replacing them; the person bitmap comes
	 * from HDesignInfo and is not recycled here or in dispose.
	 */
	public void init(HairBean hairBean) {
		isInitialized = true;
		Util.recycleBm(bmHair);
		Util.recycleBm(bmSelectedMark);
		
		this.hairBean = hairBean;
		this.bmHair = hairBean.getHairBm();
		this.bmPerson = HDesignInfo.getThis().getBmPerson();
		this.matPerson = HDesignInfo.getThis().getMatPerson();
		this.bmSelectedMark = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.hdesign_9patch_hook));
		// Before the first layout scale is still 0 and this is skipped; onLayout computes it
		// later.
		updateMatHairReverse();
		invalidate();
	}
	
	public void dispose() {
		Util.recycleBm(bmHair);
		Util.recycleBm(bmSelectedMark);
		Util.recycleBm(bmDest);
	}

	// ------------------ end designdata-----------------------------}

	@Override
	protected void onDraw(Canvas canvas) {
		// White with SRC overwrites the whole offscreen bitmap, so nothing from the last frame is
		// left.
		cvsDest.drawColor(Color.WHITE, PorterDuff.Mode.SRC);
		if (isInitialized) {
			cvsDest.save();
			// Content is laid out in screen-width coordinates; a 360 px wide view on a 720 px
			// screen draws at 0.5.
			cvsDest.scale(scale, scale);
			// draw person body
			cvsDest.drawBitmap(bmPerson, matPerson, null);
			// draw bg
			if (isBgShown) {
				cvsDest.drawBitmap(info.bmOutlineSolid, 0, 0, null);
			}
			// draw hair after transformation
			if (bmHair != null) {
				cvsDest.drawBitmap(bmHair, info.positionHair(hairBean), null);
			}
			// roll back
			cvsDest.restore();
			// draw mark
			if (isMarkShown) {
				cvsDest.save();
				// Drawn after the scaled block is restored, so the mark keeps its pixel size and
				// sits flush with the right edge.
				cvsDest.translate(getWidth() - bmSelectedMark.getWidth(), 0f);
				cvsDest.drawBitmap(bmSelectedMark, 0f, 0f, null);
				cvsDest.restore();
			}
			canvas.drawBitmap(bmDest, 0f, 0f, null);
		}
	}
	
	private float[] ptLast;
	private boolean tunable = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean re = true;
		if (!tunable) {
			
			// Outside tuning, touches get the default View handling.
			re = super.onTouchEvent(event);
			
		} else {
			
			// get current point;
			float[] ptSampled = new float[] {event.getX(), event.getY()};
			float[] ptCur = new float[2];
			
			// transform matrix;
			Matrix matMap = new Matrix();
			float[] matValues = new float[9];
			matHairReverse.getValues(matValues);
			matMap.setValues(matValues);
			matMap.mapPoints(ptCur, ptSampled);
			
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				MainActivity.DeformButtonDown(bmHair, (int)ptCur[0], (int)ptCur[1]);
				break;
			case MotionEvent.ACTION_MOVE:
				// Passes the current and previous points so the deformation follows the drag
				// segment; ptLast comes from the previous event.
				MainActivity.DeformMouseMove(bmHair, (int)ptCur[0], (int)ptCur[1], (int)ptLast[0], (int)ptLast[1]);
				break;
			}
			// Updated on every event, including UP, so the next MOVE has a previous point.
			ptLast = ptCur;
			invalidate();
			
		}
		
		return re;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends any running deformation when the view leaves the window.
		setTunable(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			int w = right - left;
			bmDest.recycle();
			bmDest = Bitmap.createBitmap(w, bottom - top, Bitmap.Config.RGB_565);
			cvsDest.setBitmap(bmDest);
			// Drawing scale and touch mapping both depend on this ratio, so the reverse matrix is
			// rebuilt right after.
			scale = (float) w / Util.getScreenW();
			updateMatHairReverse();
			invalidate();
		}
	}
	
	/**
	 * positionHair followed by the post-scale maps hair pixels to view pixels; inverting in place
	 * yields the view-to-hair mapping used by touches.
	 */
	private void updateMatHairReverse() {
		if (hairBean != null && scale !=0) {
			matHairReverse = info.positionHair(hairBean);
			matHairReverse.postScale(scale, scale);
			matHairReverse.invert(matHairReverse);
		}
	}
	
	/** Mark 'bmSelectedMark' the view has been selected*/
	public void showMark(boolean isShow) {
		isMarkShown = isShow;
		invalidate();
	}
	
	/** Background 'bmOutlineSolid' will show.*/
	public void showBg(boolean isShow) {
		isBgShown = isShow;
		invalidate();
	}
	
	// deforming: 
	public boolean isTunable() {
		return tunable;
	}

	/** Determine the Hair can be tuning or not*/
	public void setTunable(boolean tunable) {
		// Acts only on a real change, so repeated calls do not re-init or dispose the deform state
		// twice.
		if (tunable != this.tunable) {
			if (tunable) {
				MainActivity.DeformInit(bmHair);
				MainActivity.DeformSet(0, hairBean.getDeformRadius(), 0.2);
			} else {
				MainActivity.DeformDispose();
			}
			this.tunable = tunable;
		}
	}
}
