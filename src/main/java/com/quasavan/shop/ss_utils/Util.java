/*
 * Converts dp to pixels with the screen density, and deletes a file by its path.
 */
package com.quasavan.shop.ss_utils;

import android.content.Context;

import java.io.File;

public class Util {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds: 3 dp at density 1.5 gives 4.5, then 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 删除上传后的临时图片 */
	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
