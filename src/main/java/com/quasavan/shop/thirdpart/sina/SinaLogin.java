package com.quasavan.shop.thirdpart.sina;

/**
 * 新浪微博登录, the counterpart of QQLogin; the sign-in screen only holds one.
 */
public class SinaLogin {
}
