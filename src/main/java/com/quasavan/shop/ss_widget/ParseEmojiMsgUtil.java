package com.quasavan.shop.ss_widget;

import android.content.Context;
import android.text.SpannableString;

import com.quasavan.shop.utils.ExpressionUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: in the app a face is the code "[emoji_<hex>]", the name of its drawable in brackets, <hex>
 * being the emoji's code point; messages carry the emoji characters themselves.
 */
public class ParseEmojiMsgUtil {
	/**
	 * Four or five lowercase hex digits, e.g. U+1F604 is "1f604"; group 1 is the drawable name and
	 * group 2 the code point.
	 */
	private static final Pattern CODE = Pattern.compile("\\[(emoji_([0-9a-f]{4,5}))\\]");

	/** 显示: each face code becomes its image. */
	public static SpannableString getExpressionString(Context context, String text) {
		return ExpressionUtil.getExpressionString(context, text, CODE.pattern());
	}

	/** 发送: each face code typed in the box becomes its emoji character. */
	public static String convertToMsg(CharSequence text, Context context) {
		Matcher m = CODE.matcher(text);
		StringBuffer msg = new StringBuffer();
		while (m.find()) {
			// An emoji has no '$' or '\', so appendReplacement needs no quoting. Uppercase codes
			// do not match and stay as text.
			m.appendReplacement(msg, new String(Character.toChars(Integer.parseInt(m.group(2), 16))));
		}
		m.appendTail(msg);
		return msg.toString();
	}
}
