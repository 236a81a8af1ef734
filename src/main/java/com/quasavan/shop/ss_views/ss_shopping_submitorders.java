/*
 * For a cart order it builds the goods row itself, and it loads the default address without a
 * toast. The buyer can switch the delivery and pick an address or a store. ready checks what the
 * chosen delivery needs. order places a single-item order, or for a cart first syncs the whole
 * local cart to the server and then orders. ordered then drops the checked lines from the local
 * cart.
 */
package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_AddressInfo;
import com.quasavan.shop.ss_bean.Ss_ItemsCart;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

import java.util.Iterator;

/**
 * Confirms and pays a goods order: one item (extras "detaildata", "relitems") or, with "IsCart" =
 * "IsCart", the checked lines of the cart; delivery (快递 to the address, 自提 at a store), red
 * packet and pay type; afterwards the reminder screen.
 */
public class ss_shopping_submitorders extends ss_orderbase {
	public static ss_shopping_submitorders instance = null;
	/**
	 * These differ from the base's REQ_STORE (4), so each onActivityResult branch sees only its
	 * own picker.
	 */
	static final int REQ_ADDRESS = 1;
	static final int REQ_SEND = 2;
	boolean mCart;
	Ss_AddressInfo mAddress;
	String mSend = "快递";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mCart = "IsCart".equals(getIntent().getStringExtra("IsCart"));
		if (mCart) {
			String goods = "", cates = "";
			double total = 0;
			for (Ss_ItemsCart line : SS_StoredData.getThis().getCartsData())
				if ("1".equals(line.getIscheck())) {
					goods += line.getItem_title() + " ×" + line.getNum() + "\n";
					total += Integer.parseInt(line.getNum()) * Double.parseDouble(line.getRelItems().size() != 0
							? line.getRel_price() : line.getItem_price());
					cates += line.getCate_id() + ",";
				}
			setGoods(goods.trim(), total, cates);
		}
		row(R.id.screen_pay_address).setText("收货地址: 请选择");
		row(R.id.screen_pay_send).setText("配送方式: " + mSend);
		final Ss_AddressInfo address = new Ss_AddressInfo();
		call(new Call() {
			{
				// quiet makes call use checkAvailable_noToast, so a failed lookup shows no toast.
				quiet = true;
			}

			ShowService.Result run() {
				return ShowServiceImpl.getThis().getDefaultAddress(address, uid);
			}

			void ok(ShowService.Result rst) {
				// An address without an id is not taken, which leaves the row at 请选择.
				if (address.getAddress_id() != null)
					setAddress(address);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	void setAddress(Ss_AddressInfo address) {
		mAddress = address;
		text(R.id.screen_pay_address, "收货人: " + address.getContact_user() + "  " + address.getAddress_phone() + "\n"
				+ address.getAddress_detail());
	}

	@Override
	boolean ready() {
		boolean express = "快递".equals(mSend);
		// Express delivery needs an address and pickup needs a store; the toast names the one that
		// is missing.
		if (express ? mAddress == null : mStoreId == null) {
			UIHelper.showToast(express ? "请选择收货地址" : "请选择自提门店");
			return false;
		}
		return true;
	}

	@Override
	ShowService.Result order(String amount, String joinTotal, String joinPrice) {
		Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
		// Without an address the order goes out with an empty address and the user's own phone and
		// nickname. Without a store it goes out with store "0".
		String address = mAddress == null ? "" : mAddress.getAddress_detail();
		String phone = mAddress == null ? user.getPhone() : mAddress.getAddress_phone();
		String receiver = mAddress == null ? user.getNick_name() : mAddress.getContact_user();
		String store = mStoreId == null ? "0" : mStoreId;
		ShowService service = ShowServiceImpl.getThis();
		if (!mCart)
			return service.setShopOrder(mOrder, uid, address, mSend, phone, receiver, mRedId, mPayType, amount, "0",
					mDetail.getItem_id(), String.valueOf(mDetail.getBuyCount()), relPrice(), relId(), store, joinTotal,
					joinPrice);
		// the server orders the checked lines of its copy of the cart: bring it up to date first
		String[] cart = { "", "", "", "", "" };
		// Every line, checked or not, adds its values at the same index of the five comma lists.
		// For example, lines (7, no rel, 10, 1, checked) and (8, rel 3 at 12, 2, unchecked) give
		// "7,8", "0,3", "10,12", "1,2" and "1,0".
		for (Ss_ItemsCart line : SS_StoredData.getThis().getCartsData()) {
			boolean rel = line.getRelItems().size() != 0;
			String[] values = { line.getItem_id(), rel ? line.getRel_id() : "0",
					rel ? line.getRel_price() : line.getItem_price(), line.getNum(), line.getIscheck() };
			for (int i = 0; i < 5; i++)
				cart[i] += (cart[i].length() == 0 ? "" : ",") + values[i];
		}
		ShowService.Result rst = service.getSynCart(uid, cart[0], cart[1], cart[2], cart[3], cart[4]);
		// A failed sync is returned as it is, so no order is placed.
		if (rst.resultCode != ShowService.Result.RST_OK)
			return rst;
		return service.setShopOrder(mOrder, uid, address, mSend, phone, receiver, mRedId, mPayType, amount, "0", store,
				joinTotal, joinPrice);
	}

	@Override
	void ordered() {
		// Iterator.remove lets lines leave the list during the loop without a
		// ConcurrentModificationException. Only the checked lines, the ones just ordered, are
		// removed.
		if (mCart)
			for (Iterator<Ss_ItemsCart> it = SS_StoredData.getThis().getCartsData().iterator(); it.hasNext();)
				if ("1".equals(it.next().getIscheck()))
					it.remove();
	}

	@Override
	void done() {
		startActivity(new Intent(this, ss_shopping_reminder.class).putExtra("oid", mOrder.getOid()));
		finish();
	}

	@Override
	public void onClick(View v) {
		// The address and delivery rows are handled here; pay type, store and submit go to the
		// base.
		if (v.getId() == R.id.screen_pay_address)
			startActivityForResult(new Intent(this, ss_receivingaddress.class), REQ_ADDRESS);
		else if (v.getId() == R.id.screen_pay_send)
			startActivityForResult(new Intent(this, ss_send_select_wheel.class), REQ_SEND);
		else
			super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_ADDRESS && resultCode == 2)
			setAddress(JSON.parseObject(data.getStringExtra("addressinfo"), Ss_AddressInfo.class));
		if (requestCode == REQ_SEND && resultCode == 1) {
			mSend = data.getStringExtra("send");
			text(R.id.screen_pay_send, "配送方式: " + mSend);
			// Pickup shows the store row, and any other choice hides it.
			if ("自提".equals(mSend))
				storeRow();
			else
				findViewById(R.id.screen_pay_store).setVisibility(View.GONE);
		}
	}
}
