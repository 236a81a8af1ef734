/*
 * Stand-in for the PhotoPicker library's OtherUtils (com.lling.photopicker.utils): this project's own
 * replacement, written from the callers, not the library's source.
 */
package com.lling.photopicker.utils;

import android.content.Context;

public class OtherUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
