/*
 * Takes an amount, asks the server for a WeChat top-up order and sends the prepay to WeChat; the
 * screen stays open until Recharge ends it.
 */
package com.quasavan.shop.ss_views;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

/**
 * Tops up the balance by WeChat pay; once paid (Recharge(), called by WXPayEntryActivity) it
 * returns result 3 to ss_balance.
 */
public class ss_recharge extends ss_paybase {
	public static ss_recharge instance = null;
	EditText mAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setRichTitle(R.layout.ss_topbartitle, "充值", "RECHARGE");
		mAmount = (EditText) row(R.id.screen_pay_input);
		mAmount.setHint("请输入充值金额");
		// Limits input to digits and a decimal point.
		mAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Fixed here because no pay-type row is shown, so the base onClick's null check lets
		// submit run.
		mPayType = "微信支付";
		row(R.id.screen_pay_submit).setText("微信支付充值");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	void submit() {
		final String amount = mAmount.getText().toString();
		// Only an empty box is refused; the text goes to the server as typed.
		if (amount.length() == 0) {
			UIHelper.showToast("请输入充值金额");
			return;
		}
		call(new Call() {
			ShowService.Result run() {
				return ShowServiceImpl.getThis().setUserAmount(uid, amount, mPayType);
			}

			void ok(ShowService.Result rst) {
				wxPay(rst.state);
			}
		});
	}

	public void Recharge() {
		setResult(3);
		finish();
	}
}
