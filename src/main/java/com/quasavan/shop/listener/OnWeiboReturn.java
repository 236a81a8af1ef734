/*
 * Callback for the result of a Weibo request: a response code, whether login succeeded and a
 * feedback message.
 */
package com.quasavan.shop.listener;

public interface OnWeiboReturn
{
    public void onComplete(int respcode, boolean isLogin/* 是否成功登陆 */, String msg /* 反馈信息 */);
}
