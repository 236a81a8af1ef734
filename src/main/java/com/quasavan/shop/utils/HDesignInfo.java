package com.quasavan.shop.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.quasavan.shop.bean.HairBean;

/**
 * 发型设计的当前状态: the person's photo and where it is drawn, the head outline drawn over it, and
 * where the outline's eyes are (left eye, and the distance between the eyes), in screen pixels.
 */
public class HDesignInfo {
	private static HDesignInfo instance = new HDesignInfo();
	private Bitmap bmPerson;
	private Matrix matPerson = new Matrix();
	public Bitmap bmOutlineSolid;
	public PointF ptEye_outline = new PointF();
	public float dis2Eyes_outline;

	public static HDesignInfo getThis() {
		return instance;
	}

	public Bitmap getBmPerson() {
		return bmPerson;
	}

	public Matrix getMatPerson() {
		return matPerson;
	}

	/**
	 * 发型的位置: a new matrix that scales the hair so that its eye distance is the outline's and
	 * puts its eyes (disLeft, disTop in the hair bitmap) on the outline's.
	 */
	public Matrix positionHair(HairBean hair) {
		// getDis2Eyes must not be 0. Example: outline 120 px between the eyes and hair 60 px gives
		// a scale of 2.
		float scale = dis2Eyes_outline / hair.getDis2Eyes();
		Matrix mat = new Matrix();
		// The order matters: the hair's left eye goes to the origin first, so scaling keeps it
		// there and the last step puts it exactly on ptEye_outline.
		mat.setTranslate(-hair.getDisLeft(), -hair.getDisTop());
		mat.postScale(scale, scale);
		mat.postTranslate(ptEye_outline.x, ptEye_outline.y);
		return mat;
	}
}
