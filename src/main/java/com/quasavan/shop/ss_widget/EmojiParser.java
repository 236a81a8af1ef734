package com.quasavan.shop.ss_widget;

import android.content.Context;

import com.quasavan.shop.utils.ExpressionUtil;

/**
 * Turns the emoji characters of a text into the face codes of ParseEmojiMsgUtil, for those emojis
 * that the app has a drawable for.
 */
public class EmojiParser {
	private static EmojiParser instance = new EmojiParser();

	/**
	 * The context is not used; every caller shares one instance.
	 */
	public static EmojiParser getInstance(Context context) {
		return instance;
	}

	/** e.g. "好😄" gives "好[emoji_1f604]" when R.drawable.emoji_1f604 exists. */
	public String parseEmoji(String text) {
		StringBuilder sb = new StringBuilder();
		// Steps by code point so that a surrogate pair is never split.
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			int cp = text.codePointAt(i);
			String name = "emoji_" + Integer.toHexString(cp);
			// Only these ranges with an existing drawable become codes; toHexString gives the
			// lowercase hex that CODE expects.
			if ((cp >= 0x1F000 || (cp >= 0x2600 && cp < 0x2800)) && ExpressionUtil.getDrawableId(name) != 0) {
				sb.append('[').append(name).append(']');
			} else {
				sb.appendCodePoint(cp);
			}
		}
		return sb.toString();
	}
}
