package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;

import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.UIHelper;

/**
 * Confirms and pays a service (project) order: the item of the extras, the store it is done in,
 * red packet and pay type; afterwards the reminder screen.
 */
public class ss_project_submitorders extends ss_orderbase {
	/**
	 * Non-null only between onCreate and onDestroy, so the goProjectReminder() caller can reach
	 * the live screen.
	 */
	public static ss_project_submitorders instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		storeRow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	boolean ready() {
		// A project order cannot be placed without a store.
		if (mStoreId == null)
			UIHelper.showToast("请选择门店");
		return mStoreId != null;
	}

	@Override
	ShowService.Result order(String amount, String joinTotal, String joinPrice) {
		// The contact phone always comes from the login, since a project order has no address.
		return ShowServiceImpl.getThis().getProjectOrder(mOrder, uid, mStoreId,
				SS_StoredData.getThis().getLoginInfo().getPhone(), mRedId, mPayType, amount, mDetail.getItem_id(),
				String.valueOf(mDetail.getBuyCount()), relPrice(), relId(), joinTotal, joinPrice);
	}

	@Override
	void done() {
		goProjectReminder();
	}

	/** The order is paid (WXPayEntryActivity calls it after WeChat pay): the reminder of the order. */
	public void goProjectReminder() {
		// Hands the store and district picked here on to the reminder.
		Intent intent = new Intent(this, ss_project_reminder.class);
		intent.putExtra("oid", mOrder.getOid());
		intent.putExtra("store_id", mStoreId);
		intent.putExtra("store_name", mStoreName);
		intent.putExtra("district_id", mDistrictId);
		startActivity(intent);
		// Finished so that going back does not return to an order already paid.
		finish();
	}
}
