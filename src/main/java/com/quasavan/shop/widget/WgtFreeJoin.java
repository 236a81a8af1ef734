/*
 * Composes several bitmaps into a collage that the user rearranges by touch. init places each
 * bitmap through its own Bmp matrix, built from a ClipParams center, fit size and angle. onDraw
 * paints the bitmaps by ascending priority into an offscreen bitmap, so the highest priority ends
 * up on top, and each gets a white shadowed frame. onTouchEvent picks the topmost bitmap under the
 * first finger and raises it to the top priority. It then drags that bitmap with one finger, or
 * scales and rotates it about its center with two. recordParams appends the current placements as
 * JSON-like text to a log file on external storage.
 */
package com.quasavan.shop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.quasavan.shop.utils.UIHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class WgtFreeJoin extends View {

	public WgtFreeJoin(Context context) {
		super(context);
	}

	public WgtFreeJoin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//------------------ desgin data ------------------------------ {
	private Bitmap bmDest = Bitmap.createBitmap(480, 500, Bitmap.Config.ARGB_8888);
	/**
	 * Offscreen canvas for every frame; onLayout rebinds it to a bitmap matching the view size,
	 * replacing the 480x500 starting bitmap.
	 */
	private Canvas cvsDest = new Canvas(bmDest);
	/**
	 * Overwritten by hitTest with the last touch point mapped into the tested bitmap's pixel
	 * coordinates.
	 */
	float[] rotalP = new float[2];
	//------------------ end designdata-----------------------------}
	private boolean isInitialized = false;
	
	/**
	 * Background color for each frame; 0 is fully transparent, and it is drawn with SRC so it
	 * replaces last frame's pixels.
	 */
	private int cBg = 0;
	/**
	 * Priorities in this list stay a permutation of 0..n-1: init hands out the next free number
	 * and order only reshuffles them, which findByPiority relies on.
	 */
	public List<Bmp> listBmps = new ArrayList<Bmp>();
	/**
	 * Target placement: center in view coordinates, the box the bitmap is fitted inside, and
	 * rotation in degrees; the constructor copies the points, so later edits to the caller's
	 * PointF objects have no effect.
	 */
	public static class ClipParams {
		PointF ptCenter = new PointF();
		PointF ptSize = new PointF();
		float angle = 0f; 
		public ClipParams(PointF ptCenter, PointF ptSize, float angle) {
			this.ptCenter.set(ptCenter);
			this.ptSize.set(ptSize);
			this.angle = angle;
		}
	}

	/**
	 * Expects params to hold at least as many entries as listBmps; bitmap i gets the next free priority, so
	 * the last one starts on top. Calling it again appends rather than replaces.
	 */
	public void init(List<Bitmap> listBmps, List<ClipParams> params) {
		isInitialized = true;
		int len = listBmps.size();
		for (int i = 0; i < len; i++) {
			Bitmap bm = listBmps.get(i);
			Bmp bmp = new Bmp(bm, this.listBmps.size());
			bmp.init(params.get(i));
			this.listBmps.add(bmp);
		}
		invalidate();
	}
	
	/**
	 * Re-places existing bitmaps by list index, not by priority; params needs at least
	 * listBmps.size() entries, and priorities are left as they are.
	 */
	public void changeParams(List<ClipParams> params) {
		int len = listBmps.size();
		for (int i = 0; i < len; i++) {
			Bmp clip = listBmps.get(i);
			clip.init(params.get(i));
		}
		invalidate();
	} 
	
	// 绘制 --------------------------------------------------------- {
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Adds the anti-alias flag to paints used on the view canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
		if (!isInitialized) {
			return;
		}
		// SRC writes the color and alpha straight into every pixel, wiping the previous frame.
		cvsDest.drawColor(cBg, PorterDuff.Mode.SRC);
		// A 10 px white stroke with a soft gray offset shadow forms the frame drawn around each
		// picture.
		Paint pt = new Paint();
		pt.setStyle(Paint.Style.STROKE);
		pt.setStrokeWidth(10f);
		pt.setColor(0xFFFFFFFF);
		//定义阴影的大小（模糊值）
		float radius = 8F;
		//定义阴影水平方向偏移量,正数为向右移动，负数相反。
		float shadowDx = 5F;
		//定义阴影垂直方向偏移量,正数为向下移动，负数相反。
		float shadowDy = 5F;
		//AA抗锯齿
		pt.setAntiAlias(true);
		//给画笔添加画布上图形的阴影
		pt.setShadowLayer(radius, shadowDx, shadowDy, (int)0xFFAAAAAA);
		
		int len = listBmps.size();
		for (int i = 0; i <len; i++) {
			// Ascending priority means bitmaps with higher priority are painted later and cover
			// the ones below them.
			Bmp tempBitmap = (Bmp) findByPiority(i);
		
			cvsDest.save();
			// The rect sits 2 px outside the bitmap in its own pixel space, so under the matrix
			// the frame follows the picture's scale and rotation.
			Rect tmpRect = new Rect(-2, -2, tempBitmap.pic.getWidth() +2, tempBitmap.pic.getHeight() + 2);
			// setMatrix replaces the canvas transform outright, and the save/restore pair puts
			// back the identity for the next bitmap.
			cvsDest.setMatrix(tempBitmap.matrix);
			cvsDest.drawRect(tmpRect, pt);
			cvsDest.drawBitmap(tempBitmap.pic, 0, 0, null);
			cvsDest.restore();
		}
		canvas.drawBitmap(bmDest, 0, 0, null);
	}
	
	
	/**
	 * Appends one bracketed array per call, with entries from bottom to top and every value
	 * truncated to int. The toast is shown even when writing fails, because the exception is only
	 * printed.
	 */
	public void recordParams() {
		
		File file = new File(Environment.getExternalStorageDirectory(), "freejoin_log.txt"); 
		try{
			file.createNewFile();
			FileWriter fw = new FileWriter(file, true);
			fw.append("[");
			int len = listBmps.size();
			for (int i = 0; i < len; i++) {
				Bmp clip = (Bmp) findByPiority(i);
				// maxWidth is the pixel size times the accumulated scale, e.g. a 200 px wide
				// picture at scale 1.5 records 300.
				fw.append("{\"centerX\":"+(int)clip.ptCenter.x+",\"centerY\":"+(int)clip.ptCenter.y+",\"maxWidth\":"+(int)(clip.pic.getWidth() * clip.scale)+",\"maxHeight\":"+(int)(clip.pic.getHeight() * clip.scale)+",\"angle\":"+(int)clip.getAngle()+"}");
				if (i != len - 1) {
					fw.append(",\n");
				} 
			}
			fw.append("],\n\n");
			fw.flush(); 
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		UIHelper.showToast("record ok!");
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Reallocate the offscreen bitmap only when the bounds really changed, recycling the old
		// one first.
		if (changed) {
			System.out.println("nimei>>w:" + getWidth() + ",h:" + getHeight());
			bmDest.recycle();
			bmDest = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			cvsDest.setBitmap(bmDest);
			invalidate();
		}
	}
	
	/**
	 * Bitmap grabbed on ACTION_DOWN; null when the touch missed every picture, and then moves are
	 * ignored.
	 */
	private Bmp curTopBmp;
	private PointF curPt = new PointF();
	/**
	 * True from a second finger down until a finger lifts; curDis and curAngle hold the previous
	 * two-finger distance and angle so each move applies only the change since the last event.
	 */
	private boolean isMultiPoint = false;
	private float curDis = 0f;
	private float curAngle = 0f;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the whole gesture coming to this view.
		super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			curPt.set(event.getX(), event.getY());
			// order both finds the hit bitmap and raises it to the top.
			curTopBmp = order(event);
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("up----");
			break;
		case MotionEvent.ACTION_MOVE:
			if (curTopBmp == null) {
				break;
			}
				if (!isMultiPoint) {
					float dx = event.getX() - curPt.x;
					float dy = event.getY() - curPt.y;
					// Only the change since the last event is applied; ptCenter moves too, so
					// later scaling and rotation pivot on the dragged position.
					curTopBmp.matrix.postTranslate(dx, dy);
					curTopBmp.ptCenter.offset(dx, dy);
					curPt.set(event.getX(), event.getY());
				} else {
					float dis = getDistance(event);
					// Ratio to the previous distance, e.g. fingers going from 100 to 150 px apart
					// scale by 1.5 this step, and scale keeps the running product.
					float scale = dis / curDis;
					curTopBmp.matrix.postScale(scale, scale, curTopBmp.ptCenter.x, curTopBmp.ptCenter.y);
					curDis = dis;
					curTopBmp.scale *= scale;
					float angle = getAngle(event);
					// Rotation is the angle change since the last move, e.g. 10 to 25 degrees
					// turns 15 more; setAngle keeps the stored total between -180 and 180.
					curTopBmp.setAngle(curTopBmp.getAngle() + angle - curAngle);
					curTopBmp.matrix.postRotate(angle - curAngle, curTopBmp.ptCenter.x, curTopBmp.ptCenter.y);
					curAngle = angle;
					
				}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Baseline taken here makes the first two-finger move start from scale 1 and zero
			// rotation.
			isMultiPoint = true;
			curDis = getDistance(event);
			curAngle = getAngle(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isMultiPoint = false;
			// The finger that stays becomes the drag anchor: pointer 1 if pointer 0 lifted,
			// otherwise pointer 0, so the picture does not jump.
			if (event.getActionIndex() == 0) {
				curPt.set(event.getX(1), event.getY(1));
			} else {
				curPt.set(event.getX(0), event.getY(0));
			}
			break;
		}
		return true;
	}
	
	/**
	 * Maps the touch through the inverse matrix into bitmap pixels and accepts only points
	 * strictly inside. For example, a 100x80 bitmap at scale 2 centered on (240,250) maps that
	 * touch to (50,40), which is a hit.
	 */
	private boolean hitTest(Bmp bmp, PointF pt) {
		Matrix mat = new Matrix();
		bmp.matrix.invert(mat);
		float[] ptDest = new float[2];
		mat.mapPoints(ptDest, new float[] {pt.x, pt.y});
		rotalP =  ptDest;
		Bitmap bmSrc = bmp.getPic();
		return ptDest[0] < bmSrc.getWidth() && ptDest[0] > 0 && ptDest[1] < bmSrc.getHeight() && ptDest[1] > 0;
	}
	
	
	/**
	 * Straight-line distance between pointers 0 and 1; the event needs at least two pointers.
	 */
	private float getDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Direction of the vector from pointer 1 to pointer 0, in degrees from -180 to 180.
	 */
	private float getAngle(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	/**
	 * Scans from top priority down, so the first hit is the visible one. With priorities 0..3 and
	 * a hit on 1, those at 2 and 3 drop to 1 and 2 and the hit gets 3. With an empty list the loop
	 * never runs and null is returned.
	 */
	public Bmp order(MotionEvent event) {
		PointF ptCur = new PointF(event.getX(), event.getY());
		int maxIndex = listBmps.size() - 1;
		for (int i = maxIndex; i > -1; i--) {
			Bmp tmpBmp = findByPiority(i);
			if (hitTest(tmpBmp, ptCur)) {
				int curPriority = tmpBmp.getPriority();
				for (Bmp bmp : listBmps) {
					if (bmp.getPriority() > curPriority) bmp.priority--;
				}
				tmpBmp.setPiority(maxIndex);
				return tmpBmp;
			}
		}
		return  null;
	}

	
	
	/**
	 * Solves for the translation that sends local point ptHalfSize to ptPos under the matrix's
	 * current scale and skew, writes it into the matrix and returns it.
	 */
	public float[] getT(PointF ptHalfSize, PointF ptPos, Matrix matrix) {
		float[] re = new float[2];
		float[] matrixArray = new float[9];
		matrix.getValues(matrixArray); 
		float tx = ptPos.x - ptHalfSize.x * matrixArray[Matrix.MSCALE_X] - ptHalfSize.y * matrixArray[Matrix.MSKEW_X];
		float ty = ptPos.y - ptHalfSize.x * matrixArray[Matrix.MSKEW_Y] - ptHalfSize.y * matrixArray[Matrix.MSCALE_Y];
		matrixArray[Matrix.MTRANS_X] = tx;
		matrixArray[Matrix.MTRANS_Y] = ty;
		matrix.setValues(matrixArray);
		re[0] = tx;
		re[1] = ty;
		return re;
	}
	
	/**
	 * Sets the translation to ptPos minus ptHalfSize, ignoring the matrix's scale, and keeps the
	 * other entries.
	 */
	public void scale(PointF ptHalfSize, PointF ptPos, Matrix matrix) {
		float[] matrixArray = new float[9];
		matrix.getValues(matrixArray); 
		float tx = ptPos.x - ptHalfSize.x;
		float ty = ptPos.y - ptHalfSize.y;
		matrixArray[Matrix.MTRANS_X] = tx;
		matrixArray[Matrix.MTRANS_Y] = ty;
		matrix.setValues(matrixArray);
	}
	
	/**
	 * Same computation as getDistance.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Same computation as getAngle, returning degrees.
	 */
	private float cos(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	/**
	 * Linear search returning the first match, or null when no bitmap has that priority.
	 */
	public Bmp findByPiority(int priority) {
		for (Bmp bmp : listBmps) {
			if (bmp.priority == priority) return bmp;
		}
		return null;
	}
	
	/**
	 * After order, the most recently touched bitmap; null for an empty list.
	 */
	public Bmp getTopBmp() {
		return findByPiority(listBmps.size() - 1);
	}
	//end 绘制----------------------------------------------------- }
	
	class Bmp {
		Bitmap pic = null;
		Matrix matrix = new Matrix();
		int priority = 0;
		PointF ptCenter = new PointF();
		/**
		 * Running uniform scale: the fit factor from init, multiplied by each pinch step.
		 */
		float scale = 0f;
		/**
		 * ptCenter starts at the bitmap's own middle until init moves it to a view position.
		 */
		public Bmp(Bitmap pic, int piority) {
			this.pic = pic;
			priority = piority;
			ptCenter.set(pic.getWidth()/2f, pic.getHeight()/2f);
		}
		
		public void init(ClipParams param) {
			init(param.ptCenter, param.ptSize, param.angle);
		}
		
		/**
		 * Resets, centers the bitmap on the origin, scales it uniformly to fit inside ptSize,
		 * rotates, then moves it to ptCenter. A 400x200 picture in a 300x300 box has ratio 2
		 * against 1, so it takes 300/400 = 0.75 and becomes 300x150.
		 */
		public void init(PointF ptCenter, PointF ptSize, float angle) {
			matrix.reset();
			float ratioDest = ptSize.x / ptSize.y;
			float ratioSrc = (float) pic.getWidth() / pic.getHeight();
			matrix.postTranslate(-pic.getWidth()/2f, -pic.getHeight()/2f);
			float factor = ratioSrc > ratioDest ? ptSize.x / pic.getWidth() : ptSize.y / pic.getHeight();
			matrix.postScale(factor, factor);
			matrix.postRotate(angle);
			matrix.postTranslate(ptCenter.x, ptCenter.y);
			this.ptCenter.set(ptCenter);
			scale = factor;
			setAngle(angle);
		}
		
		public void setPiority(int priority) {
			this.priority = priority;
		}
		
		public int getPriority() {
			return priority;
		}
		
		public Bitmap getPic() {
			return pic;
		}

		private float angle = 0f;
		public float getAngle() {
			return angle;
		}

		public void setAngle(float angle) {
			// Folds into -180..180, e.g. 190 becomes -170 and -540 becomes -180.
			angle = angle % 360;
			if (angle > 180) angle -= 360;
			else if (angle < -180) angle += 360;
			this.angle = angle;
		}
	}

}
