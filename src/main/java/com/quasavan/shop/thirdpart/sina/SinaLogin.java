package com.quasavan.shop.thirdpart.sina;

import android.app.Activity;

import com.quasavan.shop.listener.OnWeiboReturn;
import com.quasavan.shop.thirdpart.qq.QQLogin;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博登录, the counterpart of QQLogin: the same sign-in through the social SDK, handing the
 * Weibo openid to the OnWeiboReturn as type 1.
 */
public class SinaLogin extends QQLogin {
	/**
	 * Reuses QQLogin's whole sign-in; only the platform and the type number 1, which OnWeiboReturn
	 * receives, differ.
	 */
	public SinaLogin(Activity activity, OnWeiboReturn onReturn) {
		super(activity, onReturn, SHARE_MEDIA.SINA, 1);
	}
}
