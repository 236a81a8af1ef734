package com.quasavan.shop.ss_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.ss_bean.Ss_OrderInfo;
import com.quasavan.shop.utils.UIHelper;
import com.pribebex.quasavan.R;

/**
 * Common part of the two order screens (goods, services): the goods of the extras "detaildata"
 * (one item, its count in buycount) and "relitems" (the collocation flagged isdefault "1" is the
 * one bought, at rel_price a set), their total, the red packet and the pay type. Places the order
 * (order()) and pays it: 微信支付 with the order's prepay info, 余额支付 with getPayBalance,
 * 拼单支付 shares it among a number of people (friends pay their share in ss_payforta).
 */
public abstract class ss_orderbase extends ss_paybase {
	static final int REQ_RED = 3;
	Ss_ItemsDetail_Detail mDetail;
	Ss_ItemsDetail_RelItems mRel;
	double mTotal;
	/**
	 * Starts and ends with a comma so ids match whole: ",12," is not found in ",112,".
	 */
	String mCates = ",";
	/**
	 * "0" means no red packet is chosen.
	 */
	String mRedId = "0";
	double mRedAmount;
	Ss_OrderInfo mOrder = new Ss_OrderInfo();

	/** Places the order into mOrder (on the worker thread). */
	abstract ShowService.Result order(String amount, String joinTotal, String joinPrice);

	/** Whether the choices the order needs are made; tells the user otherwise. */
	abstract boolean ready();

	/** The order is paid (or, for 拼单支付, placed). */
	abstract void done();

	/** The order is placed (before it is paid). */
	void ordered() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRichTitle(R.layout.ss_topbartitle, "提交订单", "SUBMIT ORDERS");
		String detail = getIntent().getStringExtra("detaildata");
		if (detail != null) {
			mDetail = JSON.parseObject(detail, Ss_ItemsDetail_Detail.class);
			// Only the first collocation flagged isdefault "1" is used; later ones are ignored.
			for (Ss_ItemsDetail_RelItems rel : JSON.parseArray(getIntent().getStringExtra("relitems"), Ss_ItemsDetail_RelItems.class))
				if (mRel == null && "1".equals(rel.getIsdefault()))
					mRel = rel;
			String goods = mDetail.getItem_title() + " ×" + mDetail.getBuyCount();
			if (mRel != null)
				for (Ss_ItemsDetail_Detail item : mRel.getItems())
					goods += "\n搭配: " + item.getItem_title();
			// The count times the set price when a collocation is chosen, otherwise the item
			// price: 2 × "39.90" gives 79.80.
			setGoods(goods, mDetail.getBuyCount() * Double.valueOf(relPrice()), mDetail.getCate_id());
		}
		row(R.id.screen_pay_red).setText("红包: 不使用");
		payTypes("微信支付", "余额支付", "拼单支付");
		((EditText) findViewById(R.id.screen_pay_input)).setHint("拼单人数");
	}

	void setGoods(String goods, double total, String cates) {
		mTotal = total;
		mCates += cates + ",";
		row(R.id.screen_pay_goods).setText(goods);
		row(R.id.screen_pay_total).setText("合计: ￥" + amount());
	}

	String relId() {
		return mRel == null ? "0" : mRel.getRel_id();
	}

	String relPrice() {
		return mRel == null ? mDetail.getItem_price() : mRel.getRel_price();
	}

	String amount() {
		// Never below 0, so a 50 packet on a 30 total gives "0.00". %.2f uses the default locale.
		return String.format("%.2f", Math.max(mTotal - mRedAmount, 0));
	}

	@Override
	void onPayType() {
		findViewById(R.id.screen_pay_input).setVisibility("拼单支付".equals(mPayType) ? View.VISIBLE : View.GONE);
	}

	@Override
	void submit() {
		String people = ((EditText) findViewById(R.id.screen_pay_input)).getText().toString();
		final boolean join = "拼单支付".equals(mPayType);
		// ready() runs first, so its message comes before the people-count check.
		if (!ready())
			return;
		// 拼单支付 needs at least 2 people.
		if (join && (people.length() == 0 || Integer.parseInt(people) < 2)) {
			UIHelper.showToast("请输入拼单人数(至少2人)");
			return;
		}
		final String amount = amount();
		final String joinTotal = join ? people : "0";
		// Each person's share of the amount after the red packet, to two decimals: 100.00 over 3
		// gives "33.33".
		final String joinPrice = join ? String.format("%.2f", Double.valueOf(amount) / Integer.parseInt(people)) : "0";
		call(new Call() {
			ShowService.Result run() {
				return order(amount, joinTotal, joinPrice);
			}

			void ok(ShowService.Result rst) {
				// ordered() runs for every pay type, before any payment starts.
				ordered();
				if ("微信支付".equals(mPayType))
					wxPay(mOrder.getsWeixin());
				else if (join) {
					UIHelper.showToast("拼单已发起,请到圈子中参与支付");
					done();
				} else
					call(new Call() {
						ShowService.Result run() {
							// The balance payment sends the same amount string that went with the
							// order.
							return ShowServiceImpl.getThis().getPayBalance(uid, mOrder.getOid(), amount);
						}

						void ok(ShowService.Result rst) {
							UIHelper.showToast(rst.msg);
							done();
						}
					});
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.screen_pay_red)
			startActivityForResult(new Intent(this, ss_redenvelop.class), REQ_RED);
		else
			super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 1 is a picked packet; any other result leaves the current packet as it was.
		if (requestCode == REQ_RED && resultCode == 1) {
			String cate = data.getStringExtra("cate_id");
			// A packet applies only when the total reaches its fullcutamount and its cate_id is
			// "0" or one of the goods' categories.
			if (mTotal < Double.valueOf(data.getStringExtra("fullcutamount"))
					|| !("0".equals(cate) || mCates.contains("," + cate + ","))) {
				UIHelper.showToast("该红包不满足使用条件");
				return;
			}
			mRedId = data.getStringExtra("red_id");
			mRedAmount = Double.valueOf(data.getStringExtra("redamount"));
			text(R.id.screen_pay_red, "红包: " + data.getStringExtra("red_name") + " -￥" + data.getStringExtra("redamount"));
			// The total is recomputed through amount(), which stops at 0.
			text(R.id.screen_pay_total, "合计: ￥" + amount());
		}
	}
}
