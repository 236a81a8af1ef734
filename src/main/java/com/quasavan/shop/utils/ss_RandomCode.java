/*
 * One shared instance holds the code; getCode returns the code of the latest createBitmap and is
 * empty before the first call.
 */
package com.quasavan.shop.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码: createBitmap draws a new code of four letters and digits, getCode gives the last one.
 */
public class ss_RandomCode {
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	private static ss_RandomCode instance = new ss_RandomCode();
	private Random random = new Random();
	private String code = "";

	public static ss_RandomCode getInstance() {
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();
		int w = 160, h = 60;
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(40);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Each character gets a 36-pixel slot starting at x 15, and its baseline falls between
			// 42 and 51, since nextInt(10) gives 0 to 9.
			canvas.drawText(code.substring(i, i + 1), 15 + i * 36, 42 + random.nextInt(10), paint);
		}
		paint.setStrokeWidth(2);
		// Four lines, each in a random colour, cross the image from one random point to another.
		for (int i = 0; i < 4; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h), paint);
		}
		return bm;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Every channel stays below 160, so each colour is darker than the background's 238 grey.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
