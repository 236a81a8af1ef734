package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.utils.UIHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribebex.quasavan.R;

import java.util.Arrays;

/**
 * Common part of the order and pay screens (layout screen_pay, each screen shows the rows it
 * uses): the pay-type dialog, the store picker, service calls on a thread and the WeChat pay
 * request.
 */
public abstract class ss_paybase extends BaseActivity implements View.OnClickListener {
	static final int REQ_STORE = 4;
	String uid;
	String mPayType;
	String[] mPayTypes;
	String mStoreId, mStoreName, mDistrictId;
	/**
	 * Made while the activity is built, which is on the main thread, so runnables posted from
	 * worker threads run where views may be touched.
	 */
	Handler mHandler = new Handler();

	/** A service call: run() on a worker thread, ok() on the main thread when its Result is usable. */
	abstract class Call {
		/**
		 * When true a failed Result is checked without a toast; ok() is skipped either way.
		 */
		boolean quiet;

		abstract ShowService.Result run();

		abstract void ok(ShowService.Result rst);
	}

	abstract void submit();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pay, 0);
		// Read once at creation, so a later change of login is not seen by an open screen.
		uid = SS_StoredData.getThis().getLoginInfo().getUid();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showBackButton(true);
	}

	/** Shows the row and lets onClick have its taps. */
	TextView row(int id) {
		TextView v = (TextView) findViewById(id);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
		return v;
	}

	/** Shows the pay-type row, offering these types, and the submit button. */
	void payTypes(String... types) {
		mPayTypes = types;
		row(R.id.screen_pay_type).setText("支付方式: 请选择");
		row(R.id.screen_pay_submit);
	}

	void storeRow() {
		row(R.id.screen_pay_store).setText("门店: " + (TextUtils.isEmpty(mStoreId) ? "请选择" : mStoreName));
	}

	void text(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * The progress dialog opens before the thread starts and is always dismissed on the main
	 * thread, whether or not ok() then runs.
	 */
	void call(final Call c) {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				final ShowService.Result rst = c.run();
				mHandler.post(new Runnable() {
					public void run() {
						UIHelper.dismissProDialog();
						if (c.quiet ? ShowService.checkAvailable_noToast(rst) : ShowService.checkAvailable(rst))
							c.ok(rst);
					}
				});
			}
		}.start();
	}

	/** Pays through WeChat with the prepay info of the server (JSON: appid, partnerid, prepayid, noncestr, timestamp, package, sign). */
	void wxPay(String prepayinfo) {
		// A key missing from the JSON leaves its field null.
		JSONObject o = JSON.parseObject(prepayinfo);
		PayReq req = new PayReq();
		req.appId = o.getString("appid");
		req.partnerId = o.getString("partnerid");
		req.prepayId = o.getString("prepayid");
		req.nonceStr = o.getString("noncestr");
		req.timeStamp = o.getString("timestamp");
		req.packageValue = o.getString("package");
		req.sign = o.getString("sign");
		// Created and registered with the appid that the prepay info carries.
		IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
		api.registerApp(req.appId);
		api.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_pay_submit:
			// Subclasses' submit() can rely on a pay type having been chosen.
			if (mPayType == null)
				UIHelper.showToast("请选择支付方式");
			else
				submit();
			break;
		case R.id.screen_pay_type:
			ss_pay_select_dialog dlg = new ss_pay_select_dialog(this);
			dlg.setOnCListener(new ss_pay_select_dialog.OnCListener() {
				public void onClick(Object name) {
					mPayType = name.toString();
					text(R.id.screen_pay_type, "支付方式: " + mPayType);
					// Runs after the row shows the new type, so subclasses see mPayType already
					// set.
					onPayType();
				}
			});
			dlg.show();
			// This row only takes taps after payTypes() has set mPayTypes.
			dlg.SetData(Arrays.asList(mPayTypes));
			break;
		case R.id.screen_pay_store:
			Intent intent = new Intent(this, ss_nearbystores.class);
			intent.putExtra("IsNearByStroe", "IsNearByStroe");
			intent.putExtra("IsReturnStroe", "Return");
			startActivityForResult(intent, REQ_STORE);
			break;
		}
	}

	/**
	 * Hook for subclasses; nothing happens by default.
	 */
	void onPayType() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 2 carries a store; any other result, such as going back, keeps the previous
		// choice.
		if (requestCode == REQ_STORE && resultCode == 2) {
			mStoreId = data.getStringExtra("store_id");
			mStoreName = data.getStringExtra("store_name");
			mDistrictId = data.getStringExtra("district_id");
			text(R.id.screen_pay_store, "门店: " + mStoreName);
		}
	}
}
