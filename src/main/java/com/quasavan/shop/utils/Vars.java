package com.quasavan.shop.utils;

/**
 * Handle 信息的标识
 * 
 */
public final class Vars
{
    /**
     * Message.what codes. WHAT_OK and WHAT_FAIL must stay distinct.
     */
    public static final int WHAT_OK = 1;// 操作成功
    public static final int WHAT_FAIL = 2;// 操作失败
}
