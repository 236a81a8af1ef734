/*
 * Decodes the picture at imagePath no larger than the display's current pixel size, leaving the
 * scaling itself to Util.loadBm_limitSize.
 */
package com.quasavan.shop.service.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.quasavan.shop.utils.Util;

/**
 * 压缩图片: the picture at imagePath, decoded no larger than the screen.
 */
public class CompressImage {
	private final Activity activity;
	private final String imagePath;

	public CompressImage(Activity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		// The metrics are read on each call, so after a rotation the width and height limits swap.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return Util.loadBm_limitSize(imagePath, new PointF(dm.widthPixels, dm.heightPixels));
	}
}
