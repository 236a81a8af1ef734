package com.quasavan.shop.ss_utils;

import android.app.Activity;
import android.content.Intent;

import com.quasavan.shop.utils.UIHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 第三方登录和分享 (WeChat, QQ, Sina Weibo) through the social SDK.
 */
public class ShareData {
	/**
	 * Created eagerly and holds no state; every call goes through UMShareAPI.get(activity).
	 */
	private static ShareData instance = new ShareData();

	public static ShareData getThis() {
		return instance;
	}

	/** 分享 a page: the platforms' board with the title, text, image and link. */
	public void ShareContent(Activity activity, String title, String text, String imageUrl, String targetUrl) {
		// Only these three platforms appear on the board.
		new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
				.withTitle(title).withText(text).withTargetUrl(targetUrl)
				.withMedia(new UMImage(activity, imageUrl)).setCallback(new UMShareListener() {
					// Each outcome only shows a toast; the caller never learns the result.
					public void onResult(SHARE_MEDIA platform) {
						UIHelper.showToast("分享成功");
					}

					public void onError(SHARE_MEDIA platform, Throwable t) {
						UIHelper.showToast("分享失败");
					}

					public void onCancel(SHARE_MEDIA platform) {
						UIHelper.showToast("分享取消");
					}
				}).open();
	}

	/** 获取第三方账号资料 (openid, nickname, headimgurl), to sign in or bind with it. */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		// The answer reaches listener once the platform app returns through onActivityResult
		// below.
		UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
	}

	/** 解除绑定: removes the app's grant on the platform. */
	public void notbind(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		UMShareAPI.get(activity).deleteOauth(activity, platform, listener);
	}

	/** Hands the platform app's answer back to the SDK. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// A screen that logs in, binds or shares must forward its onActivityResult here, or its
		// listeners are never called.
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
	}
}
