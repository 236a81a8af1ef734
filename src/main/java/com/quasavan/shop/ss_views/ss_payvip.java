/*
 * Shows the level's name, times, original and new price and the store, then asks the server to buy
 * or renew the level with the chosen pay type. The screen closes after either pay path.
 */
package com.quasavan.shop.ss_views;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_UpgradeBean;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

/**
 * Buys a membership level (extra "data", JSON Ss_UpgradeBean) or, with "xf" = "yes", renews the
 * member's one at its store ("store_id", "store_name"); other buyers choose the store.
 */
public class ss_payvip extends ss_paybase {
	Ss_UpgradeBean mVip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRichTitle(R.layout.ss_topbartitle, "会员支付", "PAY VIP");
		mVip = JSON.parseObject(getIntent().getStringExtra("data"), Ss_UpgradeBean.class);
		// A renewal arrives with its store. Otherwise both are null and the store row reads 请选择
		// until the store picker returns one.
		mStoreId = getIntent().getStringExtra("store_id");
		mStoreName = getIntent().getStringExtra("store_name");
		row(R.id.screen_pay_goods).setText(mVip.getName() + "\n次数: " + mVip.getTimes() + "\n原价: ￥" + mVip.getPre_amount());
		storeRow();
		payTypes("微信支付", "余额支付");
		row(R.id.screen_pay_total).setText("合计: ￥" + mVip.getAmount());
	}

	@Override
	void submit() {
		if (TextUtils.isEmpty(mStoreId)) {
			UIHelper.showToast("请选择门店");
			return;
		}
		call(new Call() {
			ShowService.Result run() {
				return ShowServiceImpl.getThis().setUserMember(uid, mVip.getDef_id(), mPayType, mVip.getAmount(), mStoreId,
						"yes".equals(getIntent().getStringExtra("xf")) ? "1" : "0");
			}

			void ok(ShowService.Result rst) {
				ss_PersonCenter.IsModify = true;
				if ("微信支付".equals(mPayType))
					wxPay(rst.state);
				else
					UIHelper.showToast(rst.msg);
				finish();
			}
		});
	}
}
