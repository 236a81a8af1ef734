/*
 * Builds styled text by running each string through ExpressionUtil.getExpressionString with an
 * emoticon pattern and giving each result the style at the same index. Also converts between
 * strings, booleans and ints.
 */
package com.quasavan.shop.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

public class ZTextUtil
{
    /**
     * 将普通字符串str1与带style2效果的str2拼接起来
     */
    public static Spannable getCompoundText(Context context, String str1, String str2,
            CharacterStyle style2)
    {
        // str1 is paired with a null style and str2 with style2.
        return getCompoundText(context, new String[] { str1, str2 }, new CharacterStyle[] { null,
                style2 });

    }

    /**
     * 获取格式化字符串.
     *
     * @param strs
     *            要拼接的字符串
     * @param styles
     *            对应字符串的格式化样式
     */
    public static Spannable getCompoundText(Context context, String[] strs,
            CharacterStyle[] styles)
    {
        SpannableStringBuilder strTarget = new SpannableStringBuilder();
        // styles must be at least as long as strs, since both arrays share the index i.
        int len = strs.length;

        // f0[0-9]{2}|f10[0-7]; 自定义表情的正则表达式，形式为：f000 - f107
        String zhengze = "f0[0-9]{2}|f10[0-7]";
        SpannableString str = null;
        // A string whose conversion returns null or throws one of the caught exceptions is
        // skipped. For {"a", "b"}, if "a" fails the result is just "b".
        for (int i = 0; i < len; i++)
        {
            str = null;
            try
            {
                str = ExpressionUtil.getExpressionString(context, strs[i], zhengze);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            if (str == null)
            {
                continue;
            }
            // INCLUSIVE_INCLUSIVE means text later inserted at either edge of this piece also
            // takes the style.
            str.setSpan(styles[i], 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            strTarget.append(str);
        }

        return strTarget;
    }

    /**
     * 字符串转bool
     *
     * @return str为"0"时返回true
     */
    public static boolean strToBool(String str)
    {
        // Only the exact string "0" gives true; null, "1" and "" all give false.
        return "0".equals(str);
    }

    /**
     * bool转整型
     */
    public static int boolToInt(boolean bool)
    {
        return bool ? 1 : 0;
    }

    /**
     * 判断字符是否为空
     *
     * @return null返回空字符串，不是null原值返回。
     */
    public static String noNull(String str)
    {
        return null == str ? "" : str;
    }
}
