/*
 * Stand-in for the third-party sign-in and share SDK (com.umeng.socialize), which is not rebuilt: this
 * project's own plain stand-in, written from the calls in this app's code, not the SDK's source.
 * There is no QQ, WeChat or Weibo to sign in with: getPlatformInfo answers at once, on the caller's
 * thread, with the account the settings (system properties) stub.umeng.openid, stub.umeng.nickname
 * and stub.umeng.headimgurl name (map keys "openid", "nickname", "headimgurl", the same account for
 * every platform), or with onCancel when stub.umeng.openid is unset. deleteOauth always completes.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static final UMShareAPI api = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return api;
	}

	/**
	 * Answers synchronously from system properties; the SDK asks the platform's app and answers
	 * later.
	 */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		String openid = System.getProperty("stub.umeng.openid");
		if (openid == null || openid.length() == 0) {
			listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
			return;
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("openid", openid);
		data.put("nickname", System.getProperty("stub.umeng.nickname", ""));
		data.put("headimgurl", System.getProperty("stub.umeng.headimgurl", ""));
		listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
	}

	/** Removes the sign-in grant: completes with an empty map. */
	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
	}

	/** The stand-in starts no other app, so no result comes back to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
