/*
 * Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/**
	 * The appId is ignored here; in the WeChat SDK the returned API is bound to it.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXPayStandIn(context);
	}
}
