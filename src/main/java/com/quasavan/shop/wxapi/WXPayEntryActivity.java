/*
 * Receives the result of a WeChat payment and passes it to whichever checkout or recharge screen
 * is open. The WeChat API object built in onCreate parses each incoming intent, including later
 * ones from onNewIntent, and calls back onResp with the outcome. On success, each screen reachable
 * through its static instance field is notified or closed. On cancel or failure, a toast is shown,
 * worded for recharge when a recharge screen is open. The activity then finishes itself after each
 * of these outcomes.
 */
package com.quasavan.shop.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.ss_views.ss_payforta;
import com.quasavan.shop.ss_views.ss_project_submitorders;
import com.quasavan.shop.ss_views.ss_recharge;
import com.quasavan.shop.ss_views.ss_shopping_submitorders;
import com.quasavan.shop.utils.UIHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribebex.quasavan.R;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    /**
     * Set in onCreate before any intent is handled; onNewIntent relies on it being non-null.
     */
    private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.lo_zorder_detail, 0);
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this callback rather than the
		// one that started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
    
    @Override
    public void onReq(BaseReq req) {
    }

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: response to a WeChat pay request
		if(resp.getType() == 5){
			
			if(resp.errCode == 0){
				if(ss_project_submitorders.instance !=null){
					UIHelper.showToast("支付成功!");
					ss_project_submitorders.instance.goProjectReminder();
				}
				if(ss_shopping_submitorders.instance !=null){
					UIHelper.showToast("支付成功!");
					ss_shopping_submitorders.instance.finish();
					// Cleared after finishing so a later payment result does not reach the closed
					// screen.
					ss_shopping_submitorders.instance=null;
				}
				if(ss_recharge.instance !=null){
					UIHelper.showToast("充值成功!");
					ss_recharge.instance.Recharge();
					ss_recharge.instance=null;
				}
				if(ss_payforta.instance !=null){
					UIHelper.showToast("支付成功!");
					ss_payforta.instance.finish();
					ss_payforta.instance=null;
				}
				if(ss_payforta.instance !=null){
					UIHelper.showToast("支付成功!");
					ss_payforta.instance.finish();
					ss_payforta.instance=null;
				}
				finish();
			}else if(resp.errCode == -2){
				if(ss_recharge.instance !=null){
					UIHelper.showToast("您已取消充值!");
				}else{
					UIHelper.showToast("您已取消支付!");
				}
				finish();
			}else if(resp.errCode == -1){
				if(ss_recharge.instance !=null){
					UIHelper.showToast("充值失败!");
				}else{
					UIHelper.showToast("支付失败!");
				}
				finish();
			}
		}
		
	}
}
