package com.quasavan.shop.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.pribebex.quasavan.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {

	/**
	 * 把文字中的表情代码换成图片: each match of regex shows the drawable named by the match (by its
	 * first group when the regex has groups); a match without such a drawable stays text.
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find()) {
			// When the regex has groups but group 1 took no part in the match, the name is null
			// and getDrawableId returns 0, so the code stays text.
			int resId = getDrawableId(m.group(m.groupCount() > 0 ? 1 : 0));
			if (resId != 0) {
				// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code out of the image
				// span.
				spannable.setSpan(new ImageSpan(context, resId), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/** R.drawable.name, 0 when there is no such drawable. */
	public static int getDrawableId(String name) {
		try {
			// Reflection over R.drawable: any public static int field name works, and any failure
			// gives 0.
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
