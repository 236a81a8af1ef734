package com.quasavan.shop.thirdpart.qq;

import android.content.Intent;

import com.quasavan.shop.core.MyApplication;
import com.umeng.socialize.UMShareAPI;

/**
 * QQ 登录 through the social SDK: keeps the QQ profile of the signed-in account (none until a QQ
 * sign-in has given one).
 */
public class QQLogin {
	private QQSpaceInfo qqSpaceInfo;

	public QQSpaceInfo getQqSpaceInfo() {
		return qqSpaceInfo;
	}

	/** Hands QQ's answer (request 5657) to the SDK. */
	public void onActivityRst(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(MyApplication.getThis()).onActivityResult(requestCode, resultCode, data);
	}

	/** QQ 空间资料 */
	public static class QQSpaceInfo {
		public String nickname;
		public String avatar;
	}
}
