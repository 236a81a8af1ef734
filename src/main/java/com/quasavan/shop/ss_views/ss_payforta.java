/*
 * Loads the group order named by extra "oid" and shows its goods, its join progress and the price
 * per person, and only then offers the two pay types. Submitting asks the server for either a
 * WeChat prepay or a balance payment on the order's join number. WeChat pay leaves the screen
 * open, while a balance payment toasts the server's message and closes the screen.
 */
package com.quasavan.shop.ss_views;

import android.os.Bundle;

import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_OrderDetailInfo;
import com.quasavan.shop.ss_bean.Ss_OrderInfo;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.ArrayList;

/**
 * Pays one share of a friend's group order (extra "oid"), by WeChat or from the balance.
 */
public class ss_payforta extends ss_paybase {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is either the live screen or null.
	 */
	public static ss_payforta instance = null;
	Ss_OrderDetailInfo mInfo = new Ss_OrderDetailInfo();
	Ss_OrderInfo mOrder = new Ss_OrderInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setRichTitle(R.layout.ss_topbartitle, "拼单支付", "PAY FOR TA");
		call(new Call() {
			ShowService.Result run() {
				// Runs on the worker thread and fills mInfo, which ok then reads on the main
				// thread.
				return ShowServiceImpl.getThis().getOrderDetail(new ArrayList<Ss_ItemsCart>(), mInfo,
						getIntent().getStringExtra("oid"), uid);
			}

			void ok(ShowService.Result rst) {
				String goods = "订单号: " + mInfo.getOrder_no();
				for (Ss_ItemsCart item : mInfo.getItems())
					goods += "\n" + item.getItem_title() + " ×" + item.getNum();
				row(R.id.screen_pay_goods).setText(goods + "\n已拼: " + mInfo.getJoin_count() + "/" + mInfo.getJoin_total() + "人");
				row(R.id.screen_pay_total).setText("每人应付: ￥" + mInfo.getJoin_price());
				// The pay-type row and the submit button are shown only here, after the detail has
				// loaded, so submit always has mInfo's join number.
				payTypes("微信支付", "余额支付");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	void submit() {
		call(new Call() {
			ShowService.Result run() {
				if ("微信支付".equals(mPayType))
					return ShowServiceImpl.getThis().setJoin_Wxprepay(mOrder, mInfo.getJoinNO());
				return ShowServiceImpl.getThis().setJoin_Amountpay(uid, mInfo.getJoinNO());
			}

			void ok(ShowService.Result rst) {
				if ("微信支付".equals(mPayType))
					wxPay(mOrder.getsWeixin());
				else {
					UIHelper.showToast(rst.msg);
					finish();
				}
			}
		});
	}
}
