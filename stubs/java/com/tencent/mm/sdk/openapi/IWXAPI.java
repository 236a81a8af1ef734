/*
 * Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** A pay request (PayReq) starts the app's wxapi.WXPayEntryActivity with the result. */
	boolean sendReq(BaseReq req);

	/** Hands the result an intent of sendReq carries to handler.onResp; false for other intents. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
