/*
 * Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), which is not rebuilt: this project's own
 * plain stand-in, written from the calls in this app's code, not the SDK's source.
 * The IWXAPI of the stand-in. There is no WeChat to pay in: a pay request answers at once by
 * starting the app's callback Activity (the one its manifest declares whose class name ends in
 * ".wxapi.WXPayEntryActivity") with the result, which handleIntent hands to the handler.
 * The result is unpaid (errCode -2, cancelled) unless a test has called setNextPayResult before
 * the request; that value answers the next request only. Only tests call setNextPayResult.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXPayStandIn implements IWXAPI {
	private static final String EXTRA_ERRCODE = "stub_wxpay_errcode";
	private static int nextPayResult = -2;
	private final Context context;

	WXPayStandIn(Context context) {
		this.context = context;
	}

	/** For tests only: the errCode the next pay request answers (0 paid, -1 failed, -2 cancelled). */
	public static void setNextPayResult(int errCode) {
		nextPayResult = errCode;
	}

	/**
	 * Always true; the WeChat SDK registers appId with WeChat.
	 */
	public boolean registerApp(String appId) {
		return true;
	}

	/**
	 * Always true; the WeChat SDK reports whether WeChat is installed.
	 */
	public boolean isWXAppInstalled() {
		return true;
	}

	public boolean sendReq(BaseReq req) {
		if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX)
			return false;
		ActivityInfo[] activities;
		try {
			activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		for (ActivityInfo activity : activities) {
			if (activity.name.endsWith(".wxapi.WXPayEntryActivity")) {
				Intent intent = new Intent().setClassName(context, activity.name)
						.putExtra(EXTRA_ERRCODE, nextPayResult).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextPayResult = -2;
				context.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra(EXTRA_ERRCODE))
			return false;
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
		handler.onResp(resp);
		return true;
	}
}
