package com.quasavan.shop.thirdpart.qq;

import android.app.Activity;
import android.content.Intent;

import com.quasavan.shop.core.MyApplication;
import com.quasavan.shop.listener.OnWeiboReturn;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * QQ 登录 through the social SDK: login() asks the SDK for the account and hands its openid to the
 * OnWeiboReturn (type 2, QQ), keeping its QQ profile (none until a QQ sign-in has given one).
 */
public class QQLogin {
	private QQSpaceInfo qqSpaceInfo;
	private final Activity activity;
	private final OnWeiboReturn onReturn;
	private final SHARE_MEDIA platform;
	private final int type;

	public QQLogin(Activity activity, OnWeiboReturn onReturn) {
		// Type 2 marks QQ to the OnWeiboReturn.
		this(activity, onReturn, SHARE_MEDIA.QQ, 2);
	}

	/**
	 * Lets other platforms reuse the flow with their own type.
	 */
	protected QQLogin(Activity activity, OnWeiboReturn onReturn, SHARE_MEDIA platform, int type) {
		this.activity = activity;
		this.onReturn = onReturn;
		this.platform = platform;
		this.type = type;
	}

	public void login() {
		UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
			public void onComplete(SHARE_MEDIA p, int action, Map<String, String> data) {
				// Replaced on each successful sign-in; error and cancel leave the previous
				// profile.
				qqSpaceInfo = new QQSpaceInfo();
				qqSpaceInfo.nickname = data.get("nickname");
				// The avatar is read from the "headimgurl" key.
				qqSpaceInfo.avatar = data.get("headimgurl");
				// The openid is passed on as given; a missing key gives null with success true.
				onReturn.onComplete(type, true, data.get("openid"));
			}

			public void onError(SHARE_MEDIA p, int action, Throwable t) {
				// Error and cancel both report failure with a null id.
				onReturn.onComplete(type, false, null);
			}

			public void onCancel(SHARE_MEDIA p, int action) {
				onReturn.onComplete(type, false, null);
			}
		});
	}

	public QQSpaceInfo getQqSpaceInfo() {
		return qqSpaceInfo;
	}

	/** Hands QQ's answer (request 5657) to the SDK. */
	public void onActivityRst(int requestCode, int resultCode, Intent data) {
		// The host activity must pass its results here for login() to complete.
		UMShareAPI.get(MyApplication.getThis()).onActivityResult(requestCode, resultCode, data);
	}

	/** QQ 空间资料 */
	public static class QQSpaceInfo {
		public String nickname;
		public String avatar;
	}
}
